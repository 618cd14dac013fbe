/*
 * First-stage listener for a channel cover on the main video screen. A successful load stretches
 * the image and makes the cover open the channel list screen with its json. A failed load retries
 * the CDN cover path for the video id with VideoChannelMainCoverLoadListener, which does the same
 * and also saves the bitmap. The id, options and title exist only for that retry.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class VideoChannelMainCoverLoader extends SimpleImageLoadingListener {

    final VideoChannelMainActivity activity;
    private final String videoId;
    private final ImageView imageView;
    private final DisplayImageOptions options;
    private final String title;
    private final String json;

    VideoChannelMainCoverLoader(VideoChannelMainActivity videoChannelMainActivity, String videoId, ImageView imageView, DisplayImageOptions options,
            String title, String json) {

        this.activity = videoChannelMainActivity;
        this.videoId = videoId;
        this.imageView = imageView;
        this.options = options;
        this.title = title;
        this.json = json;
    }

    @Override
    public final void onLoadingStarted(String imageUri, android.view.View view) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new VideoChannelMainItemClickListener(this, json));
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // Same CDN base as the list screen, with videoId appended directly: "7" gives a URL ending
        // in channel_cover_img/7.
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new VideoChannelMainCoverLoadListener(this, title, imageView, json));
    }
}
