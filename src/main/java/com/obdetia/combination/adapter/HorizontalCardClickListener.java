package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 整个知识卡片
final class HorizontalCardClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter2 adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HorizontalCardClickListener(HomeworkGalleryAdapter2 adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    /**
     * Forwards card clicks to onListenClick with the adapter's viewMode as it is at click time, plus the
     * bound position and item.
     */
    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onListenClick(adapter.viewMode, position, item);
        }
    }
}
