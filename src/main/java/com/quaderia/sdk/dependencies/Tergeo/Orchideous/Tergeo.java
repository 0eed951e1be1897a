package com.quaderia.sdk.dependencies.Tergeo.Orchideous;

import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;

/**
 * Queue kept in memory only; Tape's queues do the work.
 */
public class Tergeo implements Reducio {
	private final ObjectQueue queue;

	public Tergeo() {
		this(new InMemoryObjectQueue());
	}

	Tergeo(ObjectQueue queue) {
		this.queue = queue;
	}

	@Override
	public int Alohomora() {
		return queue.size();
	}

	@Override
	public void Alohomora(Object entry) {
		queue.add(entry);
	}

	@Override
	public Object Flipendo() {
		return queue.peek();
	}

	@Override
	public void Tergeo() {
		queue.remove();
	}
}
