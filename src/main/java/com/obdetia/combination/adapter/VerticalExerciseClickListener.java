/*
 * Click handler for the exercise button of a vertical gallery row; it passes only the bound item
 * to the adapter's listener through onDone.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 题目
final class VerticalExerciseClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter2 adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    VerticalExerciseClickListener(HomeworkGalleryAdapter2 adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // It makes the same call as the horizontal exercise handler. The listener is checked for
        // null at each tap, so taps without a listener are ignored.
        if (adapter.listener != null) {
            adapter.listener.onDone(item);
        }
    }
}
