/*
 * The adapter's listener is checked at click time and the call is dropped when it is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * Click handler that forwards only the bind-time position to openItemAt, so the listener gets
 * no item.
 */
final class SelectPositionClickListener implements View.OnClickListener {

    final BookGalleryAdapter adapter;
    private final BookGalleryItem item;
    /**
     * Fixed when the handler is created, so openItemAt gets this value even if the list has
     * changed since; the receiver has to resolve it against the current data.
     */
    private final int position;

    SelectPositionClickListener(final BookGalleryAdapter adapter, final BookGalleryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            BookGalleryListener listener = adapter.listener;

            BookGalleryItem item = this.item;
            listener.openItemAt(this.position);
        }
    }
}
