/*
 * Runnable that restarts a book search: it empties the gallery adapter and redraws it, resets
 * paging, takes the keyword field's text as the sub-category filter and runs the search again.
 */
package com.obdetia.combination.activity;

final class BookGalleryRefreshTask implements Runnable
{

    final BookGalleryActivity activity;

    BookGalleryRefreshTask(BookGalleryActivity bookgalleryactivity)
    {
        activity = bookgalleryactivity;
    }

    public void run()
    {
        activity.bookAdapter.clearBooks();
        activity.bookAdapter.notifyDataSetChanged();
        activity.resetPaging();
        activity.subCategoryId = activity.keyWordEdit.getText().toString();
        activity.searchBooks();
    }
}
