package com.quaderia.sdk.dependencies.imageloader.cache.disk.naming;

/**
 * Names a cache file by the hash code of the image URI.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		// Can be negative, as in "-1234". Distinct URIs can share one hash.
		return String.valueOf(imageUri.hashCode());
	}
}
