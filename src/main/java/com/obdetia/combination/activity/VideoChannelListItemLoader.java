/*
 * First-stage listener for one video tile's image on the channel list. Success makes the tile open
 * the player with its json. Failure retries the CDN cover path for the video id and passes the
 * title, view and json to VideoChannelListItemLoadListener, which also saves the bitmap. Either
 * way, a tile becomes clickable as soon as some image loads.
 */
package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class VideoChannelListItemLoader extends SimpleImageLoadingListener {

    final VideoChannelListActivity activity;
    private final String videoId;
    private final ImageView imageView;
    private final DisplayImageOptions options;
    private final String title;
    private final String json;

    VideoChannelListItemLoader(VideoChannelListActivity activity, String videoId, ImageView imageView, DisplayImageOptions options, String title,
            String json) {

        this.activity = activity;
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
    public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap btm) {
        // Unlike the fallback path, this success path does not save the bitmap.
        imageView.setOnClickListener(new VideoChannelPlayClickListener(this, json));
    }

    @Override
    public final void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        // The same imageView is both the retry's display target and the view later made clickable.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new VideoChannelListItemLoadListener(this, title, imageView, json));
    }
}
