/*
 * Opens the book gallery with the ebook gallery action, passing the reading-select screen's
 * current level as the "level" extra, using that screen's context.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

final class UsaReadSelectGalleryRunnable implements Runnable {

	final UsaReadSelectActivity activity;

	UsaReadSelectGalleryRunnable(UsaReadSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent galleryIntent = new Intent(activity.getActivityContext(),
				BookGalleryActivity.class);
		galleryIntent.setAction("com.cambkids.pep.GALERY_EBOOK");
		galleryIntent.putExtra("level", activity.level);
		activity.startActivity(galleryIntent);
	}
}
