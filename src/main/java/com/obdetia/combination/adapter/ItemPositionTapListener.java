/*
 * Sends a row tap to the BookGalleryAdapter's listener as selectItemAt with the bound book and its
 * list position.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项点击事件
 */
final class ItemPositionTapListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // Ignored when the adapter has no listener; both arguments come from the constructor,
        // fixed when the row was bound.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            bookGalleryListener.selectItemAt(item, position);
        }
    }

    final BookGalleryAdapter owner;
    private final BookGalleryItem entity;
    private final int position;

    ItemPositionTapListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem, int i) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
        position = i;
    }
}
