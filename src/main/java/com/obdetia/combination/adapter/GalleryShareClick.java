/*
 * Handles a share tap on a gallery item by calling refreshList on the adapter's listener, which it
 * reads only at tap time.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class GalleryShareClick implements View.OnClickListener {
    GalleryShareClick(BookGalleryAdapter adapter, BookGalleryItem item, int position) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
    }
    final BookGalleryAdapter owner;
    private final BookGalleryItem item;
    private final int position;

    /**
     * refreshList takes no arguments, so the item and position captured at bind time never reach
     * the listener; a null listener ignores the tap.
     */
    public final void onClick(View v) {
        if (this.owner.listener != null) {
            BookGalleryListener listener = this.owner.listener;
            BookGalleryItem item = this.item;
            int position = this.position;
            listener.refreshList();
        }
    }
}
