/*
 * Opens the book gallery with the ebook gallery action and passes the stack room's current level
 * as the "level" extra.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class StackRoomOpenEbookRunnable implements Runnable {

	final StackRoomActivity activity;

	StackRoomOpenEbookRunnable(StackRoomActivity stackRoomActivity) {
		activity = stackRoomActivity;
	}

	public final void run() {
		Intent intent = new Intent(activity.getActivityContext(),
				BookGalleryActivity.class);
		intent.setAction("com.cambkids.pep.GALERY_EBOOK");
		intent.putExtra("level", activity.level);
		activity.startActivity(intent);
	}
}
