package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 作业卡片
final class HomeworkCardClickListener implements View.OnClickListener {
    /**
     * Forwards clicks to onOpenClick with the bound position and item. If no listener is set, the
     * click is dropped.
     */
    final HomeworkGalleryAdapter adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HomeworkCardClickListener(HomeworkGalleryAdapter adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onOpenClick(position, item);
        }
    }
}
