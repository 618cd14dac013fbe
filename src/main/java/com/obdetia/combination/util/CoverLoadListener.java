/*
 * Listens to a Universal Image Loader request for a locally stored cover. When that load fails, it
 * retries the same cover name at the online cover address, into the same view with the same
 * options. Start and completion events do nothing.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CoverLoadListener extends SimpleImageLoadingListener {
    private final String url;
    private final ImageView view;
    private final DisplayImageOptions options;

    CoverLoadListener(String url, ImageView view, DisplayImageOptions options) {
        this.url = url;
        this.view = view;
        this.options = options;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
    }

    // Falls back to the online cover image
    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The retry carries a CoverFallbackListener, so this listener's failure handler is not
        // called for the retry itself.
        ImageLoader.getInstance()
                .displayImage("http://app.books.example/attach_rsc/cover_img/" + url,
                        this.view, options, new CoverFallbackListener(this, url));
    }
}
