/*
 * Reports a tap on a locked vertical row's lock icon through onLockClick with the bind-time
 * position only; the book is not passed, and a null listener ignores the tap.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.CourseBook;

final class VerticalLockClick implements View.OnClickListener {
    final CourseBookAdapter2 owner;
    private final CourseBook book;
    private final int position;

    VerticalLockClick(CourseBookAdapter2 adapter, CourseBook book, int position) {
        this.owner = adapter;
        this.book = book;
        this.position = position;
    }

    public final void onClick(View v) {
        if (owner.listener != null) {
            BookListListener listener = owner.listener;
            CourseBook book = this.book;
            listener.onLockClick(position);
        }
    }
}
