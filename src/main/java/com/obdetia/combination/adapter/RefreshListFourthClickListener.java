/*
 * Click handler that triggers refreshList on the adapter's listener, doing nothing while that
 * listener is null; the item and position given to the constructor do not reach the listener.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class RefreshListFourthClickListener implements View.OnClickListener {

    final BookGalleryAdapter adapter;
    private final BookGalleryItem item;
    private final int position;

    RefreshListFourthClickListener(final BookGalleryAdapter adapter, final BookGalleryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            // Fetching the listener on each click means a listener attached or replaced after
            // binding is the one called.
            BookGalleryListener listener = adapter.listener;

            BookGalleryItem item = this.item;
            int position = this.position;
            listener.refreshList();
        }
    }
}
