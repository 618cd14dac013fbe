/*
 * Forwards a tap on a gallery row action to the adapter's BookGalleryListener by asking it to
 * refresh the list; the item and position are bound when the row is built.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项操作点击事件
 */
final class ActionClickListener implements View.OnClickListener {
    final BookGalleryAdapter owner;
    private final BookGalleryItem entity;
    private final int position;

    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // The adapter's listener is read at tap time, so a tap before setListener, or after
        // clearing it, does nothing.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            int index = position;
            bookGalleryListener.refreshList();
        }
    }

    ActionClickListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem, int i) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
        position = i;
    }
}
