/*
 * Click handler bound to one gallery item that passes the click to the adapter's listener as
 * onItemAction.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class ItemClickListener2 implements View.OnClickListener {
    final CourseBookAdapter adapter;
    private final BookGalleryItem item;

    ItemClickListener2(CourseBookAdapter adapter, BookGalleryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The listener is read at click time, so a later change applies; with none set the click
        // does nothing.
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemAction(this.item);
        }
    }
}
