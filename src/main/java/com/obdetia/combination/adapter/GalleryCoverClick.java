/*
 * Passes a tap on a gallery item's cover to toggleFavorite with the item and position captured
 * when this listener was made, and ignores the tap while the adapter has no listener.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class GalleryCoverClick implements View.OnClickListener {
    GalleryCoverClick(BookGalleryAdapter adapter, BookGalleryItem item, int position) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
    }
    final BookGalleryAdapter owner;
    private final BookGalleryItem item;
    private final int position;
    public final void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.toggleFavorite(this.item, this.position);
        }

    }
}
