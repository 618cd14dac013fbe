package com.obdetia.combination.adapter;

import android.graphics.Bitmap;
import android.view.View;

// 作业封面是否加载完成
final class HomeworkCoverLoadListener implements com.c.a.b.a.d {
    /**
     * Switches only the vertical layout's progress bar, whichever layout the item uses: a() shows
     * it, a(Bitmap) hides it, b() leaves it.
     */
    final HomeworkGalleryAdapter adapter;
    private final GalleryViewHolder holder;

    HomeworkCoverLoadListener(HomeworkGalleryAdapter adapter, GalleryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.verticalHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(Bitmap bitmap) {
        holder.verticalHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
    }
}
