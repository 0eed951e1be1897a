/*
 * Queue of batch items built on the shared synchronized queue, backed by either a file queue or an
 * in-memory queue; the add override just forwards to the parent.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

public final class BatchQueue extends com.quaderia.sdk.internal.Alohomora.SynchronizedQueue {

    @Override
    public final void add(Object item) {
        super.add(item);
    }

    public BatchQueue(com.quaderia.sdk.dependencies.events.queue.InMemoryItemQueue queue) {
        super(queue);
    }

    public BatchQueue(com.quaderia.sdk.dependencies.events.queue.FileItemQueue queue) {
        super(queue);
    }
}
