package com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Alohomora_2;

import java.io.File;

/**
 * Default disk cache implementation
 *
 */
public final class DefaultFileCache extends BaseFileCache {

	/**
	 * @param cacheDir Directory for file caching
	 * @param reserveCacheDir Reserve Directory for file caching. It's used when the primary directory isn't available.
	 * @param fileNameGenerator {@link Alohomora_2} - used for
	 * 		generation names of files in cache
	 */
	public DefaultFileCache(File cacheDir, File reserveCacheDir, Alohomora_2 fileNameGenerator) {
		// Adds nothing to BaseFileCache. The same non-null rules for cacheDir and
		// fileNameGenerator apply.
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
