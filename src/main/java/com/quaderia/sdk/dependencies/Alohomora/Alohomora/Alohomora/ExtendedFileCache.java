package com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora;

/**
 * Extended file cache. Provides functionality for storing and retrieving images in cache that which based on {@link
 * com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Alohomora_2}.
 *
 */
public interface ExtendedFileCache extends FileCache {
}
