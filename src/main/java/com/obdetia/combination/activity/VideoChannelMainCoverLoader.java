package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.c.a.b.d_2;
import com.c.a.b.f;

/**
 * Main-screen variant: loads a channel cover into the given ImageView and makes it open that
 * channel's list.
 */
final class VideoChannelMainCoverLoader implements d {

    final VideoChannelMainActivity activity;
    private final String videoId;
    private final ImageView imageView;
    private final d_2 options;
    private final String title;
    private final String json;

    VideoChannelMainCoverLoader(VideoChannelMainActivity videoChannelMainActivity, String videoId, ImageView imageView, d_2 options,
            String title, String json) {

        this.activity = videoChannelMainActivity;
        this.videoId = videoId;
        this.imageView = imageView;
        this.options = options;
        this.title = title;
        this.json = json;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(Bitmap bitmap) {
        // FIT_XY stretches the cover to the ImageView bounds, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The json is passed on so a click can open the channel list for this item.
        imageView.setOnClickListener(new VideoChannelMainItemClickListener(this, json));
    }

    @Override
    public final void b() {
        // Cover URL is the fixed cover path followed by videoId, as in the list loaders.
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        f.a().a(imgUrl, imageView, options, new VideoChannelMainCoverLoadListener(this, title, imageView, json));
    }
}
