/*
 * Does the deferred part of a gallery click. It resets scroll and paging, takes the clicked view's
 * tag as the current unit and saves it under the level key in AppPrefs. Then it refreshes purchase
 * state and loads the first page.
 */
package com.obdetia.combination.activity;

import android.view.View;

import com.obdetia.combination.util.AppPrefs;

final class BookGalleryDelayedLoadRunnable implements Runnable {
	BookGalleryDelayedLoadRunnable(BookGalleryClickListener clickListener, View view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	final BookGalleryClickListener clickListener;
	private final View view;

	@Override
	public final void run() {
		clickListener.activity.pullRefreshGrid.setScrollY(0);
		clickListener.activity.resetPaging();
		clickListener.activity.bookAdapter.clearBooks();
		// The clicked view must carry a tag; a null tag makes toString throw here.
		clickListener.activity.currentUnit = view.getTag().toString();
		AppPrefs.getInstance();
		AppPrefs.setLastTag(clickListener.activity.levelKey, clickListener.activity.currentUnit);

		clickListener.activity.refreshPurchaseState();
		clickListener.activity.loadNextPage();

		final String tag2 = clickListener.activity.currentUnit;
	}
}
