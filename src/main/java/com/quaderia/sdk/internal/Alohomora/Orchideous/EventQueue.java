/*
 * Event queue type over the shared synchronized queue, built by EventQueueLoader from either a
 * file-backed or an in-memory queue.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

public final class EventQueue extends com.quaderia.sdk.internal.Alohomora.SynchronizedQueue {
    public EventQueue(com.quaderia.sdk.dependencies.events.queue.InMemoryItemQueue queue) {
        super(queue);
    }

    public EventQueue(com.quaderia.sdk.dependencies.events.queue.FileItemQueue queue) {
        super(queue);
    }
}
