package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f;
import com.c.a.b.a.d;

final class CoverLoadListener implements d {
    private final String url;
    private final ImageView view;
    private final d_2 options;

    CoverLoadListener(String url, ImageView view, d_2 options) {
        this.url = url;
        this.view = view;
        this.options = options;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
    }

    // Falls back to the online cover image
    @Override
    public final void b() {
        f.a()
                .a("http://app.books.example/attach_rsc/cover_img/" + url,
                        view, options, new CoverFallbackListener(this, url));
    }
}
