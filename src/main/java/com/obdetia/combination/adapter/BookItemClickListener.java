/*
 * Click handler tied to a BookGalleryAdapter: each click asks the adapter's listener to refresh
 * its list, and does nothing while that listener is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class BookItemClickListener implements View.OnClickListener {
    final BookGalleryAdapter adapter;
    private final BookGalleryItem item;
    
    private final int position;
    BookItemClickListener(BookGalleryAdapter adapter, BookGalleryItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set on the adapter after this handler was
        // made still gets the call.
        if(adapter.listener!=null){
            adapter.listener.refreshList();
        }
    }
}
