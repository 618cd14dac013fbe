/*
 * Receives each image a batch download produced, keyed by the relative URL that was requested.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;

public interface BatchBitmapCallback {
    void onBatchBitmapLoaded(String url, Bitmap bitmap);
}
