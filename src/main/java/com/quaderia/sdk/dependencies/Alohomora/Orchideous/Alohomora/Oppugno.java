package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

/**
 * How an image is fitted to its target size: Alohomora fits it inside, Orchideous crops it to fill.
 */
public enum Oppugno {
	Alohomora, Orchideous
}
