package com.quaderia.sdk.dependencies.Tergeo.Orchideous;

/**
 * First-in, first-out queue of objects.
 */
public interface Reducio {
	/** Number of entries. */
	int Alohomora();

	/** Adds an entry at the tail. */
	void Alohomora(Object entry);

	/** The head entry, or null when empty. */
	Object Flipendo();

	/** Removes the head entry. */
	void Tergeo();
}
