/*
 * In unlocked vertical rows, asks the host to download a book whose downloaded value is not 1,
 * passing the bind-time book and position; a null listener ignores the tap.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.CourseBook;

final class VerticalUndownloadedClick implements View.OnClickListener {
    final CourseBookAdapter2 owner;
    private final CourseBook book;
    private final int position;

    VerticalUndownloadedClick(CourseBookAdapter2 adapter, CourseBook book, int position) {
        this.owner = adapter;
        this.book = book;
        this.position = position;
    }

    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDownloadClick(book, position);
        }
    }
}
