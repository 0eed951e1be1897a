package com.quaderia.sdk.dependencies.events.queue;

/**
 * Marks an entry type of the queues.
 */
public interface QueueItem {
}
