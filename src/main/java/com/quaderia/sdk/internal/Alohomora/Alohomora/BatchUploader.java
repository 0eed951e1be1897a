/*
 * Drives batch uploads from bus events. Once BatchQueueInitialized hands over the queue, each
 * BatchEnqueued event schedules an UploadTask on the task executor. Each BatchUploaded event
 * schedules a DequeueTask to drop the sent head batch, then another upload, both through
 * runSerially in that order.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;

public final class BatchUploader extends com.quaderia.sdk.internal.Alohomora.QueueHolder {

    public BatchUploader(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        super(directory, queueConfig);
    }

    /**
     * Does nothing until the initialization event has delivered the queue.
     */
    public final void scheduleUpload() {
        if (this.queue != null) {
            com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runSerially(new UploadTask(this.queue));
        }
    }

    @Subscribe
    public final void onBatchUploaded(com.quaderia.sdk.internal.events.AnalyticsEvents.BatchUploaded event) {
        Logger.debug("Batch of events uploaded");
        if (this.queue.size() > 0) {
            if (this.queue != null) {
                com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runSerially(new DequeueTask(this.queue));
            }
            // The size check counts the batch just sent, so with one batch left the dequeue
            // empties the queue and the follow-up UploadTask finds a null head and does nothing.
            this.scheduleUpload();
        }
    }

    @Subscribe
    public final void onBatchEnqueued(com.quaderia.sdk.internal.events.AnalyticsEvents.BatchEnqueued event) {
        this.scheduleUpload();
    }

    @Subscribe
    public final void onBatchQueueInitialized(com.quaderia.sdk.internal.events.AnalyticsEvents.BatchQueueInitialized event) {
        this.queue = event.queue;
    }
}
