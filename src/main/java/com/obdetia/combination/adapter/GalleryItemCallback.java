/*
 * Callback through which the adapter reports events on one gallery item.
 */
package com.obdetia.combination.adapter;

import com.obdetia.combination.response.BookGalleryItem;

public interface GalleryItemCallback {
    void onItemAction(BookGalleryItem item);

    void onItemClick2(BookGalleryItem item);
}
