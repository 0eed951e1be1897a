package com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous;

/**
 * Names a cache file by the hash code of the image URI.
 */
public class Orchideous implements Alohomora_2 {
	@Override
	public String Alohomora(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
