/*
 * Click handler that passes its bound position and item to the adapter's listener through
 * onRecordClick, the same call HomeworkRecordTapListener makes.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

final class HomeworkRecordClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HomeworkRecordClickListener(HomeworkGalleryAdapter adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The listener is looked up on the adapter at each click, so with no listener set the tap
        // has no effect.
        if (adapter.listener != null) {
            adapter.listener.onRecordClick(position, item);
        }
    }
}
