package com.obdetia.combination.adapter;

import android.graphics.Bitmap;
import android.view.View;

// 封面是否加载完成
final class HorizontalCoverLoadListener implements com.c.a.b.a.d {
    /**
     * Switches only the horizontal layout's progress bar: a() shows it, a(Bitmap) hides it, b()
     * leaves it unchanged.
     */
    final HomeworkGalleryAdapter2 adapter;
    private final GalleryViewHolder2 holder;

    HorizontalCoverLoadListener(HomeworkGalleryAdapter2 adapter, GalleryViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(Bitmap bitmap) {
        holder.horizontalHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
    }
}
