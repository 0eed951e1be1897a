package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.Tergeo.Orchideous.Reducio;

/**
 * Removes the head entry of the queue when it runs.
 */
public final class DequeueTask implements Runnable {
    private Reducio queue;

    public DequeueTask(Reducio queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        this.queue.Tergeo();
    }
}
