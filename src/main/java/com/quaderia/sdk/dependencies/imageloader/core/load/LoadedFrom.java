package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * Where a loaded bitmap came from: Alohomora the network, Orchideous the disk cache, Tergeo the
 * memory cache.
 */
public enum LoadedFrom {
	NETWORK, DISK_CACHE, MEMORY_CACHE
}
