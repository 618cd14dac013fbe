/*
 * Receives the result of a storage-first item list fetch: the parsed category, or a failure
 * signal.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.Category;

public interface ItemListFetchCallback {
    void onItemsLoaded(final Category category);

    void onFailure();
}
