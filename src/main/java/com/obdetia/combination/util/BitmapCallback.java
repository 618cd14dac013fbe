/*
 * Callback that hands a loaded Bitmap to its implementer, paired with its url.
 */
package com.obdetia.combination.util;

import android.graphics.Bitmap;

/**
 * 专门用于获取封面图片资源
 *
 */
public interface BitmapCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);
}
