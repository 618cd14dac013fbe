/*
 * Receives the result of loading an e-book's pages for one homework item. On failure it hides the
 * loading indicator and shows a retry toast. On success it hides the indicator and posts an
 * EbookLaunchTask on the activity's handler, to run 300 ms later.
 */
package com.obdetia.combination.activity.homework;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.util.PageLoadCallback;

final class EbookLoadCallback implements PageLoadCallback {
    final HomeWorkGalleryActivity activity;
    private final HomeworkGalleryItem item;

    EbookLoadCallback(HomeWorkGalleryActivity activity, HomeworkGalleryItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onFailure() {
        activity.dismissLoading();
        activity.showToast("解析出错，请重试");
    }

    @Override
    public final void onPageLoaded(ChapterList data) {
        activity.dismissLoading();
        activity.getHandler().postDelayed(new EbookLaunchTask(this, item, data), 300L);
    }
}
