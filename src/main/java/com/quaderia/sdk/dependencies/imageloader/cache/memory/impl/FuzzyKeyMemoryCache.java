/*
 * Decorates another memory cache; only put adds behaviour. get, remove and keys pass straight
 * through, so lookups still need the exact key.
 */
package com.quaderia.sdk.dependencies.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.quaderia.sdk.dependencies.imageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Memory cache that keeps one bitmap per group of keys the comparator finds equal: a put removes
 * the others first.
 */
public class FuzzyKeyMemoryCache implements MemoryCache {
	private final MemoryCache cache;
	private final Comparator<String> keyComparator;

	public FuzzyKeyMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
		this.cache = cache;
		this.keyComparator = keyComparator;
	}

	@Override
	public Bitmap put(String key, Bitmap value) {
		synchronized (cache) {
			// Walks a copy of the keys so removals don't alter the collection being iterated. The
			// whole remove-then-put runs under the wrapped cache's lock, so two puts through this
			// wrapper don't interleave.
			for (String cachedKey : new ArrayList<String>(cache.keys())) {
				if (keyComparator.compare(key, cachedKey) == 0) {
					cache.remove(cachedKey);
				}
			}
			return cache.put(key, value);
		}
	}

	@Override
	public Bitmap get(String key) {
		return cache.get(key);
	}

	@Override
	public Bitmap remove(String key) {
		return cache.remove(key);
	}

	@Override
	public Collection<String> keys() {
		return cache.keys();
	}
}
