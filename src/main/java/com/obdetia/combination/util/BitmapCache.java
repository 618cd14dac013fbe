package com.obdetia.combination.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * This is a cache class which caches bitmaps as soft references in a
 *  {@link android.support.v4.util.LruCache}.
 * @see android.support.v4.util.LruCache
 */
public final class BitmapCache {
	
	private LruCache<String, SoftReference<Bitmap>> lruCache;
	
	// the LruCache counts entries; its max size is half of the max memory in kilobytes.
	public BitmapCache() {
		// With 256 MiB max memory: 268435456 / 1024 = 262144, halved to 131072 entries.
		int maxCount = (int) (Runtime.getRuntime().maxMemory() / 1024) / 2;
		
		lruCache = new BitmapLruCache(this, maxCount);
	}
	
	/**
	 * Get a bitmap with a string key
	 * @param key
	 * @return the bitmap
	 */
	public Bitmap get(String key) {
		// Returns null both for a missing key and for a bitmap the collector has reclaimed. A
		// reclaimed entry still takes a slot.
		final SoftReference<Bitmap> bitmapRef = lruCache.get(key);

		return bitmapRef != null ? bitmapRef.get() : null;
	}

	/**
	 * Put a bitmap into cache
	 * @param key
	 * @param bitmap
	 */
	public void put(String key, Bitmap bitmap) {
		lruCache.put(key, new SoftReference<Bitmap>(bitmap));
	}
	
	/**
	 * clear the cache.
	 */
	public void clear() {
		lruCache.evictAll();
	}
}
