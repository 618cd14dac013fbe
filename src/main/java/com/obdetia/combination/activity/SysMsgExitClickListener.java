/*
 * Shuts the whole app down: it finishes every activity on the shared stack, kills its own process,
 * then finishes this activity and calls System.exit.
 */
package com.obdetia.combination.activity;

import android.os.Process;
import android.view.View;

import com.obdetia.combination.util.ActivityStack;

final class SysMsgExitClickListener implements View.OnClickListener {

	final SysMsgActivity activity;

	SysMsgExitClickListener(SysMsgActivity sysmsgactivity) {
		activity = sysmsgactivity;
	}

	public final void onClick(View view) {
		ActivityStack.getInstance().finishAll();
		Process.killProcess(Process.myPid());
		activity.finish();
		System.exit(0);
	}
}
