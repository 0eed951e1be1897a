package com.quaderia.sdk.dependencies.imageloader.utils;

import java.util.Comparator;

/**
 * Compares memory cache keys ("uri_WxH") by their URI only, so sizes of one image compare equal.
 */
public class UriKeyComparator implements Comparator<String> {
	@Override
	public int compare(String key1, String key2) {
		// lastIndexOf lets URIs contain '_': "a_b.png_100x80" compares as "a_b.png". A key with no
		// '_' throws StringIndexOutOfBoundsException.
		return key1.substring(0, key1.lastIndexOf('_')).compareTo(key2.substring(0, key2.lastIndexOf('_')));
	}
}
