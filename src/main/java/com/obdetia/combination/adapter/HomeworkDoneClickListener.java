/*
 * Click handler for a homework row that passes only the bound item to the adapter's listener
 * through onDoneClick, and does nothing when the adapter has no listener.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 作业已完成
final class HomeworkDoneClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HomeworkDoneClickListener(HomeworkGalleryAdapter adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter at click time, so a listener set after the row was
        // bound still gets the click.
        if (adapter.listener != null) {
            adapter.listener.onDoneClick(item);
        }
    }
}
