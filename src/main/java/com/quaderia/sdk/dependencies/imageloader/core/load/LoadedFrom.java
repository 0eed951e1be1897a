package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * Where a loaded bitmap came from: NETWORK the network, DISK_CACHE the disk cache, MEMORY_CACHE the
 * memory cache.
 */
public enum LoadedFrom {
	/**
	 * onLoadingComplete receives one of these.
	 */
	NETWORK, DISK_CACHE, MEMORY_CACHE
}
