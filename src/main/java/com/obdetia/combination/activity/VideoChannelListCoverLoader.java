package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.c.a.b.d_2;
import com.c.a.b.f;

/**
 * Holds the video id, options and title needed to request the channel cover into channelPic.
 */
final class VideoChannelListCoverLoader implements d {

    final VideoChannelListActivity activity;
    private final String videoId;
    private final d_2 options;
    private final String title;

    VideoChannelListCoverLoader(VideoChannelListActivity activity, String videoId, d_2 options, String title) {
        this.activity = activity;
        this.videoId = videoId;
        this.options = options;
        this.title = title;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        activity.channelPic.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public final void b() {
        // The cover URL is the fixed cover path followed by the raw videoId; a null id appends
        // "null".
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        // The listener carries the title; its a(Bitmap) saves the bitmap under that title.
        f.a().a(imgUrl, activity.channelPic, options, new VideoChannelListCoverLoadListener(this, title));
    }
}
