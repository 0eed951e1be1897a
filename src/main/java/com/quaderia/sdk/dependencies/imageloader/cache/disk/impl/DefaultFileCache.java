package com.quaderia.sdk.dependencies.imageloader.cache.disk.impl;

import com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * Default disk cache implementation
 *
 */
public final class DefaultFileCache extends BaseFileCache {

	/**
	 * @param cacheDir Directory for file caching
	 * @param reserveCacheDir Reserve Directory for file caching. It's used when the primary directory isn't available.
	 * @param fileNameGenerator {@link FileNameGenerator} - used for
	 * 		generation names of files in cache
	 */
	public DefaultFileCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
		// Adds nothing to BaseFileCache. The same non-null rules for cacheDir and
		// fileNameGenerator apply.
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
