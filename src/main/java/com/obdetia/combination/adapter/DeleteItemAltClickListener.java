/*
 * Click handler that, when tapped, hands the item it was created with to deleteItem on the
 * adapter's current listener, and does nothing while no listener is set.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.BookGalleryItem;

final class DeleteItemAltClickListener implements View.OnClickListener {

    final BookGalleryAdapter adapter;
    private final BookGalleryItem item;

    DeleteItemAltClickListener(final BookGalleryAdapter adapter, final BookGalleryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.deleteItem(item);
        }
    }
}
