package com.quaderia.sdk.dependencies.imageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.quaderia.sdk.dependencies.imageloader.cache.memory.MemoryCache;

import java.util.Collection;

/**
 * Memory cache of at most the given number of bitmap bytes, dropping the least recently used;
 * the platform's LruCache does the work.
 */
public class LruMemoryCache extends LruCache<String, Bitmap> implements MemoryCache {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counts bytes, so maxSize is a byte budget. A 100x100 ARGB_8888 bitmap costs 40000.
		return value.getByteCount();
	}

	@Override
	public Collection<String> keys() {
		// A copy, so later changes to the cache do not show in it.
		return snapshot().keySet();
	}
}
