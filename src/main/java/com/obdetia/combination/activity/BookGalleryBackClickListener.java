/*
 * Handles the gallery's back button: when the title-right button is flagged clickable it is
 * clicked first, then the activity finishes either way.
 */
package com.obdetia.combination.activity;

import android.view.View;

final class BookGalleryBackClickListener implements
		android.view.View.OnClickListener {

	final BookGalleryActivity activity;

	BookGalleryBackClickListener(BookGalleryActivity bookgalleryactivity) {
		activity = bookgalleryactivity;
	}

	public final void onClick(View view) {
		if (activity.isTitleRightClickable)
			activity.titleRightButton.performClick();
		activity.finish();
	}
}
