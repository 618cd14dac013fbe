/*
 * Fallback listener for the channel cover on the channel list screen, used once the first load has
 * failed and the CDN path is tried. On success it saves the bitmap under the title through the
 * list activity and sets the cover to stretch-fill. Start and failure do nothing, so a second
 * failure leaves the cover as it was.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class VideoChannelListCoverLoadListener extends SimpleImageLoadingListener {

    final VideoChannelListCoverLoader parent;
    private final String title;

    VideoChannelListCoverLoadListener(VideoChannelListCoverLoader coverLoader, String title) {
        this.parent = coverLoader;
        this.title = title;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        VideoChannelListActivity.saveBitmap(bitmap, title);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        // The view reached here is the list activity's channelPic, found through the parent
        // loader.
        parent.activity.channelPic.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }
}
