package com.quaderia.sdk.dependencies.imageloader.cache.disk;

/**
 * Extended file cache. Provides functionality for storing and retrieving images in cache that which based on {@link
 * com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator}.
 *
 */
public interface ExtendedFileCache extends FileCache {
}
