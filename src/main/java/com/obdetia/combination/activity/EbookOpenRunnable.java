/*
 * Opens EbookPlayerActivity with a loaded chapter list and the gallery item it was loaded for.
 * WeeklyBookListCallback posts it after a successful load, and it reaches the activity through
 * that callback's activity field.
 */
package com.obdetia.combination.activity;

import android.content.Intent;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;

final class EbookOpenRunnable implements Runnable {
	EbookOpenRunnable(WeeklyBookListCallback callback, ChapterList ebook, BookGalleryItem item) {
		this.callback = callback;
		this.ebook = ebook;
		this.item = item;
	}

	final WeeklyBookListCallback callback;
	private final ChapterList ebook;
	private final BookGalleryItem item;

	@Override
	public final void run() {
		final Intent intent = new Intent(callback.activity.getActivityContext(), EbookPlayerActivity.class);
		intent.putExtra("ebook", ebook);
		intent.putExtra("gallery_item", item);
		callback.activity.startActivity(intent);
	}
}
