package com.quaderia.sdk.internal.Alohomora;

import com.quaderia.sdk.internal.XplodeBus;

import java.io.File;

/**
 * Base of the event recorder and the batch uploader: registers on the bus, where the queue loader
 * for the given directory announces the queue that the field queue then holds.
 */
public class QueueHolder {
    /**
     * Stays null until a queue is delivered over the bus, so users must check for null.
     */
    protected SynchronizedQueue queue = null;

    public QueueHolder(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        XplodeBus.bus().register(this);
    }
}
