package com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora;

import android.graphics.Bitmap;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Memory cache that keeps one bitmap per group of keys the comparator finds equal: a put removes
 * the others first.
 */
public class Alohomora_2 implements MemoryCache {
	private final MemoryCache cache;
	private final Comparator<String> keyComparator;

	public Alohomora_2(MemoryCache cache, Comparator<String> keyComparator) {
		this.cache = cache;
		this.keyComparator = keyComparator;
	}

	@Override
	public Bitmap put(String key, Bitmap value) {
		synchronized (cache) {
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
