/*
 * Sends the head batch to the network request queue without removing it, so the batch stays queued
 * until a DequeueTask drops it.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.utils.Logger;

public final class UploadTask implements Runnable {
    private com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue;

    public UploadTask(com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        try {
            // peek leaves the item in place; an empty queue yields null and the task ends quietly.
            BatchItem queueItem = (BatchItem) this.queue.peek();
            if (queueItem != null) {
                com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(new com.quaderia.sdk.internal.network.requests.UploadBatchRequest(queueItem.batch));
                Logger.debug("Batch enqueued to network queue");
                Logger.debug("Uploading new batch...");
            }
        } catch (Exception e) {
            // Any failure, such as an item that cannot be read back or cast to BatchItem, empties
            // the whole queue one remove at a time.
            Logger.debug("Corrupted queue file, deleting it...", e);
            while (this.queue.size() > 0) {
                this.queue.remove();
            }
        }
    }
}
