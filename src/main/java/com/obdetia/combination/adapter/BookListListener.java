/*
 * Callbacks a course book list uses to report download, lock, open and missing-logo taps to its
 * host.
 */
package com.obdetia.combination.adapter;

import com.obdetia.combination.response.CourseBook;

public interface BookListListener {
    void onDownloadClick(CourseBook book, int position);

    public abstract void onLockClick(int position);

    public abstract void onLogoMissing(CourseBook book);

    public abstract void onOpenBook(CourseBook book);
}
