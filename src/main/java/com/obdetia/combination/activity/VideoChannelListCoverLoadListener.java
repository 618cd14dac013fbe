package com.obdetia.combination.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.c.a.b.a.d;

final class VideoChannelListCoverLoadListener implements d {

    final VideoChannelListCoverLoader parent;
    private final String title;

    VideoChannelListCoverLoadListener(VideoChannelListCoverLoader coverLoader, String title) {
        this.parent = coverLoader;
        this.title = title;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
        // Saves the bitmap under the title first, then FIT_XY stretches it to fill channelPic's
        // bounds.
        VideoChannelListActivity.saveBitmap(bitmap, title);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        parent.activity.channelPic.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public final void b() {
    }
}
