/*
 * Posted by EbookPageChangeListener after a page is selected, it starts playing the current page
 * unless the activity is in justRecord mode.
 */
package com.obdetia.combination.activity;

final class PageSelectRunnable implements Runnable {
    final EbookPageChangeListener owner;

    PageSelectRunnable(EbookPageChangeListener paramEbookPageChangeListener) {
        this.owner = paramEbookPageChangeListener;
    }

    @Override
    public final void run() {
        if (!owner.owner.justRecord) {
            owner.owner.playCurrentPage();
        }
    }
}
