package com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous;

/**
 * Names the cache file of an image URI.
 */
public interface Alohomora_2 {
	String Alohomora(String imageUri);
}
