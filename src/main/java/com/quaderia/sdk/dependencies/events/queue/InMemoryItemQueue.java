/*
 * Forwards size, add, peek and remove straight to a Tape ObjectQueue. The public constructor uses
 * an in-memory one, and the package-private constructor lets FileItemQueue supply a file-backed
 * queue.
 */
package com.quaderia.sdk.dependencies.events.queue;

import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;

/**
 * Queue kept in memory only; Tape's queues do the work.
 */
public class InMemoryItemQueue implements ItemQueue {
	private final ObjectQueue queue;

	public InMemoryItemQueue() {
		this(new InMemoryObjectQueue());
	}

	InMemoryItemQueue(ObjectQueue queue) {
		this.queue = queue;
	}

	@Override
	public int size() {
		return queue.size();
	}

	@Override
	public void add(Object entry) {
		queue.add(entry);
	}

	@Override
	public Object peek() {
		return queue.peek();
	}

	@Override
	public void remove() {
		queue.remove();
	}
}
