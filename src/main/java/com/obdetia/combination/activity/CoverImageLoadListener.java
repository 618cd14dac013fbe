/*
 * Receives the result of the fallback cover download that EbookImageLoadListener starts after its
 * first load fails. On success, the bitmap is saved through the activity under cacheKey and set as
 * the cover of the page at pageIndex in the pager adapter. Start and failure are ignored, so a
 * second failure leaves that page without a cover.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdetia.combination.ui.EbookPageView;

final class CoverImageLoadListener extends SimpleImageLoadingListener {
    final EbookImageLoadListener owner;
    private final String cacheKey;
    private final int pageIndex;

    CoverImageLoadListener(EbookImageLoadListener ebookImageLoadListener, String _cacheKey, int _pageIndex) {
        owner = ebookImageLoadListener;
        this.cacheKey = _cacheKey;
        this.pageIndex = _pageIndex;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap imagebitmap) {
        // Reaches the activity through the owning listener's own owner field.
        owner.owner.saveBitmap(imagebitmap, cacheKey);
        owner.owner.pagerAdapter.getItems().get(this.pageIndex).setCoverBitmap(imagebitmap);
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
