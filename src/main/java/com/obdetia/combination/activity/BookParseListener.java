/*
 * Receives the parsed chapter list for a chosen gallery book. On success it hides the loading
 * indicator and, 300 ms later, posts a launch task carrying the book item, its list position and
 * the chapters. On failure it hides the indicator and shows an error toast.
 */
package com.obdetia.combination.activity;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.PageLoadCallback;

final class BookParseListener implements PageLoadCallback {
    final BookGalleryActivity activity;
    private final int position;
    private final BookGalleryItem item;

    BookParseListener(BookGalleryActivity activity, BookGalleryItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onPageLoaded(ChapterList chapterList) {
        this.activity.dismissLoading();
        EbookLaunchRunnable launchRunnable = new EbookLaunchRunnable(this, this.item, this.position, chapterList);
        this.activity.getHandler().postDelayed(launchRunnable, 300L);
    }

    @Override
    public final void onFailure() {
        this.activity.dismissLoading();
        this.activity.showToast("解析出错，请重试");
    }
}
