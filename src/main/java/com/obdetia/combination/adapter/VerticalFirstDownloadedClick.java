/*
 * Opens the downloaded first book of a locked vertical list: a tap sends the book captured at bind
 * time to onOpenBook, reading the adapter's listener only then and ignoring the tap while it is
 * null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.CourseBook;

final class VerticalFirstDownloadedClick implements View.OnClickListener {
    final CourseBookAdapter2 owner;
    private final CourseBook book;
    private final int position;

    VerticalFirstDownloadedClick(CourseBookAdapter2 adapter, CourseBook book, int position) {
        this.owner = adapter;
        this.book = book;
        this.position = position;
    }

    public final void onClick(View v) {
        if (owner.listener != null) {
            BookListListener listener = owner.listener;
            CourseBook book = this.book;
            int position = this.position;
            listener.onOpenBook(book);
        }
    }
}
