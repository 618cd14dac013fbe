/*
 * Fallback listener for one video tile on the channel list. When the CDN retry succeeds it saves
 * the bitmap under the title and makes the tile open the player with that tile's json. A failure
 * leaves the tile with no click handler.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class VideoChannelListItemLoadListener extends SimpleImageLoadingListener {
    final VideoChannelListItemLoader parent;
    private final String title;
    private final ImageView imageView;
    private final String json;

    VideoChannelListItemLoadListener(VideoChannelListItemLoader videoChannelListItemLoader, String s, ImageView imageView, String json) {
        this.parent = videoChannelListItemLoader;
        this.title = s;
        this.imageView = imageView;
        this.json = json;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        VideoChannelListActivity.saveBitmap(bitmap, title);
        // The click listener reaches the activity through this listener's parent loader, so that
        // link must stay set.
        imageView.setOnClickListener(new VideoChannelNestedPlayClickListener(this, json));
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
