/*
 * Click handler for the record button of a horizontal gallery row; it passes the adapter's
 * viewMode, position and item to onRecord.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 录音
final class HorizontalRecordClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter2 adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HorizontalRecordClickListener(HomeworkGalleryAdapter2 adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Both the listener and viewMode come from the adapter when the tap happens, not when the
        // row was bound.
        if (adapter.listener != null) {
            adapter.listener.onRecord(adapter.viewMode, position, item);
        }
    }
}
