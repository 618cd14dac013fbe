package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

// 小卡片点击事件
final class BookCardClickListener implements View.OnClickListener {
    /**
     * Forwards clicks to selectItem with the bound book. If the adapter has no listener, the
     * click is dropped.
     */
    final BookGalleryAdapter adapter;
    private final BookGalleryItem bookItem;

    BookCardClickListener(BookGalleryAdapter adapter, BookGalleryItem bookItem) {
        this.adapter = adapter;
        this.bookItem = bookItem;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.selectItem(bookItem);
        }
    }
}
