package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

/**
 * Load of an image that no view shows, for its listener or the caches.
 */
public class Incendio extends Prior_Incantato {
	public Incendio(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno image, int width, int height, Oppugno scaleType) {
		super(image, width, height, scaleType, null);
	}

	/** Decodes at full size. */
	public Incendio(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno image, Oppugno scaleType) {
		this(image, 0, 0, scaleType);
	}
}
