/*
 * Reacts to a click by emptying the gallery adapter, redrawing the grid and showing a progress
 * message, then posting BookGalleryDelayedLoadRunnable with the clicked view to run 300 ms later.
 */
package com.obdetia.combination.activity;

import android.os.Handler;
import android.view.View;

final class BookGalleryClickListener implements View.OnClickListener {
	BookGalleryClickListener(BookGalleryActivity activity) {
		this.activity = activity;
	}

	final BookGalleryActivity activity;

	@Override
	public final void onClick(final View v) {
		activity.bookAdapter.clearBooks();
		activity.bookAdapter.notifyDataSetChanged();
		activity.showProgress("正在加载列表，请稍候...");
		new Handler().postDelayed(new BookGalleryDelayedLoadRunnable(this, v), 300);
	}
}
