package com.quaderia.sdk.dependencies.events.queue;

/**
 * First-in, first-out queue of objects.
 */
public interface ItemQueue {
	/** Number of entries. */
	int size();

	/** Adds an entry at the tail. */
	void add(Object entry);

	/** The head entry, or null when empty. */
	Object peek();

	/** Removes the head entry. */
	void remove();
}
