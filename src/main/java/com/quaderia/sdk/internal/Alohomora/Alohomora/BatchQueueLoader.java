/*
 * Builds the batch queue, preferring a file named batch_queue inside the given directory and
 * falling back to memory when that file cannot be opened, then posts the result on the bus as
 * BatchQueueInitialized. Subscribers such as the batch uploader take their queue from that event,
 * so their queue field stays null until run has completed.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.XplodeBus;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.io.IOException;

public final class BatchQueueLoader implements Runnable {
    private com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig;

    private File directory;

    public BatchQueueLoader(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        this.directory = directory;
        this.queueConfig = queueConfig;
    }

    @Override
    public final void run() {
        /**
         * Create queue
         */
        BatchQueue queue = this.createQueue();

        // Announce the initialized queue
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.AnalyticsEvents.BatchQueueInitialized(queue));
    }

    private BatchQueue createQueue() {
        com.quaderia.sdk.dependencies.events.queue.FileItemQueue queueFile = null;
        boolean persistentQueueCreated = true;
        // The fixed name keeps this file apart from the event loader's event_queue file when both
        // loaders are given the same directory.
        File file = new File(this.directory, "batch_queue");
        try {
            queueFile = new com.quaderia.sdk.dependencies.events.queue.FileItemQueue(file, this.queueConfig);
        }
        catch (IOException e) {
            persistentQueueCreated = false;
            Logger.debug("Failed to create persistent queue. Using only in memory queue");
        }
        BatchQueue queue;
        if (!persistentQueueCreated) {
            queue = new BatchQueue(new com.quaderia.sdk.dependencies.events.queue.InMemoryItemQueue());
        }
        else {
            queue = new BatchQueue(queueFile);
        }
        return queue;
    }
}
