/*
 * Fallback listener for a channel cover on the main video screen. After a successful CDN retry it
 * saves the bitmap under the title through the main activity, stretches the image to fill the
 * view, and makes the cover open that channel's list with its json. A failure leaves the cover
 * without a click handler.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class VideoChannelMainCoverLoadListener extends SimpleImageLoadingListener {

    final VideoChannelMainCoverLoader parent;
    private final String title;
    private final ImageView imageView;
    private final String json;

    VideoChannelMainCoverLoadListener(VideoChannelMainCoverLoader videoChannelMainCoverLoader, String s, ImageView imageView, String json) {
        this.parent = videoChannelMainCoverLoader;
        this.title = s;
        this.imageView = imageView;
        this.json = json;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        VideoChannelMainActivity.saveBitmap(bitmap, title);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new VideoChannelMainNestedClickListener(this, json));
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
