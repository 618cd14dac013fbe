package com.obdetia.combination.activity;

import android.view.View;
import android.widget.CheckBox;

import com.obdetia.combination.util.AppPrefs;

final class SysMsgClearCacheClickListener implements View.OnClickListener {

	final SysMsgActivity activity;
	private final CheckBox checkBox;

	SysMsgClearCacheClickListener(SysMsgActivity activity,
			CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public final void onClick(View v) {
		// The preference is set only when the box is checked; the notice opens either way.
		if (checkBox.isChecked())
			AppPrefs.getInstance().setSysMsg101();
		activity.openNotice();
	}
}
