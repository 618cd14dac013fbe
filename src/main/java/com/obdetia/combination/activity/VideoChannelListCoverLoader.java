/*
 * First-stage listener for the channel cover on the list screen. A successful load only sets the
 * cover to stretch-fill. A failure retries from the CDN cover path built from the video id, and
 * hands the retry a VideoChannelListCoverLoadListener that carries the title so the retried bitmap
 * gets saved. The id, options and title are kept only for that retry.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class VideoChannelListCoverLoader extends SimpleImageLoadingListener {

    final VideoChannelListActivity activity;
    private final String videoId;
    private final DisplayImageOptions options;
    private final String title;

    VideoChannelListCoverLoader(VideoChannelListActivity activity, String videoId, DisplayImageOptions options, String title) {
        this.activity = activity;
        this.videoId = videoId;
        this.options = options;
        this.title = title;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        activity.channelPic.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The id is appended with no separator or extension, so videoId "12" gives a URL ending in
        // channel_cover_img/12.
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        // The listener carries the title; its onLoadingComplete saves the bitmap under that title.
        ImageLoader.getInstance().displayImage(imgUrl, activity.channelPic, options, new VideoChannelListCoverLoadListener(this, title));
    }
}
