/*
 * Turns a row tap into an openItemAt call on the BookGalleryAdapter's listener, using the position
 * captured when the listener was built for that row.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表位置点击事件
 */
final class PositionTapListener implements View.OnClickListener {
    final BookGalleryAdapter owner;
    private final BookGalleryItem entity;
    private final int position;

    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // Ignored while the adapter has no listener; openItemAt receives only the bound
        // position, never the item.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            bookGalleryListener.openItemAt(position);
        }
    }

    /**
     * The item and index are fixed at construction, so the listener must be replaced whenever the
     * row is rebound to another position.
     */
    PositionTapListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem, int i) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
        position = i;
    }
}
