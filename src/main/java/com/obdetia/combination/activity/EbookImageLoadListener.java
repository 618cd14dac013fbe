/*
 * Handles the first load of one page's cover image for the ebook player activity. A successful
 * load sets the bitmap as the cover of the page at pageIndex in the activity's pager adapter,
 * without saving it. A failed load retries once from a remote address and hands the outcome to a
 * CoverImageLoadListener, which also saves the bitmap. The options, cache key and page index given
 * to the constructor are reused unchanged for that retry.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.ui.EbookPageView;

/**
 *仅初始化时加载
 */
final class EbookImageLoadListener extends SimpleImageLoadingListener {
    final EbookPlayerActivityNew owner;
    private final String ebookPath;
    private final DisplayImageOptions displayOptions;
    private final int pageIndex;
    private final String cacheKey;

    EbookImageLoadListener(EbookPlayerActivityNew activity, String _ebookPath, DisplayImageOptions dis, int _pageIndex,
                           String _cacheKey) {
        owner = activity;
        this.ebookPath = _ebookPath;
        this.displayOptions = dis;
        this.pageIndex = _pageIndex;
        this.cacheKey = _cacheKey;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap imagebitmap) {
        // pageIndex must be a valid index into the adapter's items, or List.get throws.
        owner.pagerAdapter.getItems().get(this.pageIndex).setCoverBitmap(imagebitmap);
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // On failure, the remote ebook address built from ebookPath is passed to loadImage with the same
        // display options. A CoverImageLoadListener for the same cacheKey and page receives the
        // result.
        String ebookFileName = "http://www.kidsbooks.example/ebook/" + this.ebookPath;
        ImageLoader.getInstance().loadImage(ebookFileName, null, displayOptions,
                new CoverImageLoadListener(this, this.cacheKey, this.pageIndex));
    }
}
