package com.quaderia.sdk.dependencies.imageloader.cache.disk.naming;

/**
 * Names the cache file of an image URI.
 */
public interface FileNameGenerator {
	/**
	 * Must give the same name for the same URI, or getFile misses earlier saves.
	 */
	String generate(String imageUri);
}
