package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 课程列表项次要点击事件
 */
final class ItemSecondaryClickListener implements View.OnClickListener {
    private final BookGalleryItem entity;
    private final int position;
    final BookGalleryAdapter owner;

    ItemSecondaryClickListener(BookGalleryAdapter bookgalleryadapter, BookGalleryItem bookgalleryitem, int i) {
        owner = bookgalleryadapter;
        entity = bookgalleryitem;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        BookGalleryListener bookGalleryListener;
        // Ignored while the adapter has no listener; toggleFavorite receives the bound item and the
        // position fixed at bind time.
        if (owner.listener != null) {
            bookGalleryListener = owner.listener;
            BookGalleryItem item = entity;
            bookGalleryListener.toggleFavorite(item, position);
        }
    }
}
