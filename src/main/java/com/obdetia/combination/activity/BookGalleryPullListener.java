/*
 * Loads the next gallery page whenever a() of the h interface is invoked on it.
 */
package com.obdetia.combination.activity;

import com.handmark.pulltorefresh.library.h;

final class BookGalleryPullListener implements h {
	BookGalleryPullListener(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void a() {
		activity.loadNextPage();
	}
}
