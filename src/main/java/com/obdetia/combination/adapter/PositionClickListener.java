/*
 * Forwards a tap on a gallery row to the adapter's BookGalleryListener to open the entry at the
 * position captured when the row was bound.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表位置项点击事件
 */
final class PositionClickListener implements View.OnClickListener {
    final BookGalleryAdapter owner;

    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // Ignored while the adapter has no listener; only the bound position reaches
        // openItemAt, not the item.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            bookGalleryListener.openItemAt(position);
        }
    }

    private final BookGalleryItem entity;
    private final int position;

    /**
     * The adapter, book and position are captured once here, so a recycled row needs a new
     * listener to point at its new position.
     */
    PositionClickListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem, int i) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
        position = i;
    }
}
