package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.a.d;
import com.c.a.b.d_2;
import com.c.a.b.f;

/**
 * Per-item variant: targets the given ImageView and keeps the json needed to open the player on
 * click.
 */
final class VideoChannelListItemLoader implements d {

    final VideoChannelListActivity activity;
    private final String videoId;
    private final ImageView imageView;
    private final d_2 options;
    private final String title;
    private final String json;

    VideoChannelListItemLoader(VideoChannelListActivity activity, String videoId, ImageView imageView, d_2 options, String title,
            String json) {

        this.activity = activity;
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
    public final void a(Bitmap btm) {
        // Click-to-play is attached from this callback, so the item has no such handler until it
        // runs.
        imageView.setOnClickListener(new VideoChannelPlayClickListener(this, json));
    }

    @Override
    public final void b() {
        // Same cover URL pattern as the channel cover: fixed path plus videoId.
        String imgUrl = (new StringBuilder("http://cdn.example/video/channel_cover_img/")).append(videoId).toString();
        f.a().a(imgUrl, imageView, options, new VideoChannelListItemLoadListener(this, title, imageView, json));
    }
}
