/*
 * Click handler for a homework row's listen control that passes its bound position and item to the
 * adapter's listener through onListenClick.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.HomeworkGalleryItem;

// 作业听力
final class HomeworkListenClickListener implements View.OnClickListener {
    final HomeworkGalleryAdapter adapter;
    private final HomeworkGalleryItem item;
    private final int position;

    HomeworkListenClickListener(HomeworkGalleryAdapter adapter, int position, HomeworkGalleryItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is checked at click time; when none is set, the click is simply
        // dropped.
        if (adapter.listener != null) {
            adapter.listener.onListenClick(position, item);
        }
    }
}
