/*
 * Receives the ebook load for one BookGalleryItem on WeeklyCourseBookListActivity. Failure hides
 * the loading indicator and shows a parse-error toast. Success hides it and posts
 * EbookOpenRunnable with the chapter list and the stored item to run 300 ms later.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.BookCallback;

final class WeeklyBookListCallback implements BookCallback {
	WeeklyBookListCallback(WeeklyCourseBookListActivity activity,
			BookGalleryItem item) {
		this.activity = activity;
		this.item = item;
	}

	final WeeklyCourseBookListActivity activity;
	private final BookGalleryItem item;

	@Override
	public final void onFailure() {
		activity.dismissLoading();
		activity.showToast("解析出错，请重试");
	}

	@Override
	public final void onSuccess(final ChapterList result) {
		activity.dismissLoading();
		activity.getHandler().postDelayed(new EbookOpenRunnable(this, result, item), 300);
	}
}
