/*
 * Turns a tap on a gallery row into a deleteItem call on the adapter's BookGalleryListener for the
 * book bound to that row.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项点击事件
 */
final class ItemTapListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // Nothing happens while the adapter has no listener; the listener is read on every tap.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            bookGalleryListener.deleteItem(item);
        }
    }

    final BookGalleryAdapter owner;
    private final BookGalleryItem entity;

    ItemTapListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
    }
}
