package com.quaderia.sdk.internal.Alohomora;

import com.quaderia.sdk.dependencies.events.queue.ItemQueue;

/**
 * Holds an event or batch queue, in a file or in memory, and lets one thread at a time use it.
 */
public class SynchronizedQueue implements ItemQueue {
    /**
     * Each call locks this wrapper on its own. A peek followed by a remove takes two separate
     * locks and is not one atomic step.
     */
    private final ItemQueue queue;

    public SynchronizedQueue(ItemQueue queue) {
        this.queue = queue;
    }

    public synchronized void add(Object item) {
        this.queue.add(item);
    }

    public synchronized Object peek() {
        return this.queue.peek();
    }

    public synchronized void remove() {
        this.queue.remove();
    }

    public synchronized int size() {
        return this.queue.size();
    }
}
