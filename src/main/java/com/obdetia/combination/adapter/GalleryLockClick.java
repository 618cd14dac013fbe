package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * Reports the bind-time position to openItemAt. The item is not passed on, and a null listener
 * ignores the click.
 */
final class GalleryLockClick implements View.OnClickListener {
    GalleryLockClick(BookGalleryAdapter adapter, BookGalleryItem item, int position) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
    }
    final BookGalleryAdapter owner;
    private final BookGalleryItem item;
    private final int position;
    public final void onClick(View v) {
        if (this.owner.listener != null) {
            BookGalleryListener listener = this.owner.listener;
            BookGalleryItem item = this.item;
            listener.openItemAt(this.position);
        }
    }
}
