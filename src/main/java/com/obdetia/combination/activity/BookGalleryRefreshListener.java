/*
 * Listens for pull-to-refresh events on the gallery grid. a(PullToRefreshBase) passes the
 * formatted current date and time to v.h().a, then clears the books, resets paging and loads again
 * from the first page. a() only loads the next page.
 */
package com.obdetia.combination.activity;

import android.text.format.DateUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.k;

final class BookGalleryRefreshListener implements k<View> {
	BookGalleryRefreshListener(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void a(final PullToRefreshBase v) {
		final String label = DateUtils.formatDateTime(activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		v.h().a(label);
		// The books are cleared and paging is reset before loadNextPage, so the reload starts from
		// an empty list.
		activity.bookAdapter.clearBooks();
		activity.resetPaging();
		activity.loadNextPage();
		final String tag2 = activity.currentUnit;
	}

	@Override
	public final void a() {
		activity.loadNextPage();
	}
}
