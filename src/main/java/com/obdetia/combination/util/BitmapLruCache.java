package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * A LruCache with a string key type and a bitmap softreference as its value.
 */
final class BitmapLruCache extends LruCache<String, SoftReference<Bitmap>> {

	/**
	 * sizeOf is not overridden, so maxSize limits the number of entries.
	 */
	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
	}
	
}
