/*
 * When run, turns the view it was built with back on, for use as a posted task.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class StackRoomEnableRunnable implements Runnable {
	
	final StackRoomActivity activity;
	private final View view;

	StackRoomEnableRunnable(StackRoomActivity stackRoomActivity,
			View targetView) {
		activity = stackRoomActivity;
		view = targetView;
	}

	public final void run() {
		view.setEnabled(true);
	}
}
