/*
 * The adapter's listener is fetched at click time rather than at construction, and the call is
 * skipped entirely when it is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * Click handler that passes the bound item and its bind-time position to toggleFavorite.
 */
final class OpenItemAtAltClickListener implements View.OnClickListener {

    final BookGalleryAdapter adapter;
    private final BookGalleryItem item;
    /**
     * Captured once in the constructor, so if items shift before the click, toggleFavorite still
     * receives the index from when this handler was made.
     */
    private final int position;

    OpenItemAtAltClickListener(final BookGalleryAdapter adapter, final BookGalleryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.toggleFavorite(item, position);
        }
    }
}
