/*
 * Builds the event queue, preferring a file named event_queue in the given directory and falling
 * back to memory if that file cannot be opened, then posts it on the bus as EventQueueInitialized.
 * EventRecorder takes its queue from that event, so enqueue refuses events until run has
 * completed.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.XplodeBus;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.io.IOException;

public final class EventQueueLoader implements Runnable {
    private com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig;
    private File directory;

    public EventQueueLoader(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        this.directory = directory;
        this.queueConfig = queueConfig;
    }

    @Override
    public final void run() {
        /**
         * Create queue
         */
        EventQueue queue = this.createQueue();

        // Announce the initialized queue
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.AnalyticsEvents.EventQueueInitialized(queue));
    }

    private EventQueue createQueue() {
        com.quaderia.sdk.dependencies.events.queue.FileItemQueue queueFile = null;
        boolean persistentQueueCreated = true;
        // The fixed name keeps this file apart from the batch loader's batch_queue file when both
        // loaders share a directory.
        File file = new File(this.directory, "event_queue");
        try {
            queueFile = new com.quaderia.sdk.dependencies.events.queue.FileItemQueue(file, this.queueConfig);
        }
        catch (IOException e) {
            persistentQueueCreated = false;
            Logger.debug("Failed to create persistent queue. Using only in memory queue");
        }
        EventQueue queue;
        if (!persistentQueueCreated) {
            queue = new EventQueue(new com.quaderia.sdk.dependencies.events.queue.InMemoryItemQueue());
        }
        else {
            queue = new EventQueue(queueFile);
        }
        return queue;
    }
}
