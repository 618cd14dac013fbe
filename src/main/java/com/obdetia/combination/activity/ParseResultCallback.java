/*
 * Handles the parse result for one gallery sub item. On failure it hides loading and shows a retry
 * toast. On success it hides loading and posts LaunchEbookRunnable with the chapter list.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.util.PageLoadCallback;

final class ParseResultCallback implements PageLoadCallback {

	final ReadGalleryActivity activity;
	private final KetangGallerySubItem item;

	ParseResultCallback(ReadGalleryActivity paramReadGalleryActivity, KetangGallerySubItem paramKetangGallerySubItem) {
		activity = paramReadGalleryActivity;
		item = paramKetangGallerySubItem;
	}

	@Override
	public void onFailure() {
		activity.dismissLoading();
		activity.showToast("解析出错，请重试");
	}

	@Override
	public void onPageLoaded(ChapterList paramChapterList) {
		activity.dismissLoading();
		// The launch runs 300 ms later on the activity handler instead of inside this callback.
		activity.getHandler().postDelayed(new LaunchEbookRunnable(this, item, paramChapterList), 300L);
	}

}
