/*
 * Click handler for a homework row's record control that passes its bound position and item to the
 * adapter's listener through onRecordClick.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 作业录音
final class HomeworkRecordTapListener implements View.OnClickListener {
    final HomeworkGalleryAdapter adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HomeworkRecordTapListener(HomeworkGalleryAdapter adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The null check runs on every click, so taps made before a listener is set are ignored,
        // not queued.
        if (adapter.listener != null) {
            adapter.listener.onRecordClick(position, item);
        }
    }
}
