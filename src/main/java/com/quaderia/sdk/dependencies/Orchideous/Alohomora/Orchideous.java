package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

/**
 * Animation listener with empty callbacks to override.
 */
public abstract class Orchideous {
	/** The animation started. */
	public void Alohomora(Alohomora_2 animation) {
	}

	/** The animation ended. */
	public void Orchideous(Alohomora_2 animation) {
	}
}
