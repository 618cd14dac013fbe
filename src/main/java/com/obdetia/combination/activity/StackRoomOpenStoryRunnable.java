/*
 * Opens the book gallery with the story gallery action and passes the stack room's current level
 * as the "level" extra.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class StackRoomOpenStoryRunnable implements Runnable {

	final StackRoomActivity activity;

	StackRoomOpenStoryRunnable(StackRoomActivity stackRoomActivity) {
		activity = stackRoomActivity;
	}

	public final void run() {
		Intent intent = new Intent(activity.getActivityContext(),
				BookGalleryActivity.class);
		intent.setAction("com.cambkids.pep.GALERY_UNITED_STATES_STORY");
		intent.putExtra("level", activity.level);
		activity.startActivity(intent);
	}
}
