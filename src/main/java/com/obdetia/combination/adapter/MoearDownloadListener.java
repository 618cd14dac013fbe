/*
 * Click handler for a row's download button. When a listener is set, it marks the item and the
 * button as started before passing the item, position and button to the listener.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.R;
import com.obdetia.combination.response.MoearItem;

final class MoearDownloadListener implements View.OnClickListener {
	
	final MoearAdapter adapter;
	private final MoearItem item;
	private final MoearViewHolder holder;
	private final int position;

	MoearDownloadListener(MoearAdapter adapter, MoearItem item,
			MoearViewHolder holder, int position) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// Setting the item as well as the button keeps the disabled look when getView binds
			// this row again, since getView styles value 2 the same way.
			item.setIsdownloaded(2);
			holder.downloadText.setEnabled(false);
			holder.downloadText.setBackgroundResource(R.drawable.icon_btn_eardown_bg);
			adapter.listener.onDownloadClick(item, position, holder.downloadText);
		}
	}

}
