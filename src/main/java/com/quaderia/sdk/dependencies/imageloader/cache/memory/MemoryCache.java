package com.quaderia.sdk.dependencies.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Bitmaps kept in memory by key.
 */
public interface MemoryCache {
	Bitmap put(String key, Bitmap value);

	Bitmap get(String key);

	Bitmap remove(String key);

	/**
	 * FuzzyKeyMemoryCache scans these keys to remove matching entries before a put.
	 */
	Collection<String> keys();
}
