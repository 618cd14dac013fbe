/*
 * Receives the result of a page load: the parsed ChapterList, or a failure signal.
 */
package com.obdetia.combination.util;

import com.obdetia.combination.model.ChapterList;

public interface PageLoadCallback {
    void onPageLoaded(final ChapterList total);

    void onFailure();
}
