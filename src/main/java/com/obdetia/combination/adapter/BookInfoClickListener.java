/*
 * Passes a tap on a book's info button to the CourseBookAdapter's GalleryItemCallback through
 * onItemClick2, with the book captured when the row was bound.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

/**
 * 点击书籍信息按钮
 */
final class BookInfoClickListener implements View.OnClickListener {
    final CourseBookAdapter adapter;
    private final BookGalleryItem book;

    BookInfoClickListener(CourseBookAdapter bookadapter, BookGalleryItem item) {
        adapter = bookadapter;
        book = item;
    }

    @Override
    public final void onClick(View v) {
        // Read at tap time; if the adapter has no callback, the tap does nothing.
        if (adapter.listener != null) {
            GalleryItemCallback itemCallback = adapter.listener;
            BookGalleryItem item = book;
            itemCallback.onItemClick2(item);
        }
    }
}
