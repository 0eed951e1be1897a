/*
 * Runnable that removes the head item of the given queue; the uploader submits it after each
 * BatchUploaded event.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.events.queue.ItemQueue;

public final class DequeueTask implements Runnable {
    private ItemQueue queue;

    public DequeueTask(ItemQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        this.queue.remove();
    }
}
