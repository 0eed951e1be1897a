/*
 * Runnable that the queue hands to the background executor to run one request and log how long it
 * took.
 */
package com.quaderia.sdk.internal.network;

import com.quaderia.sdk.internal.utils.Logger;

final class RequestRunner implements Runnable {
    final Request request;
    final RequestQueue queue;
    /**
     * Taken by the queue at dispatch, so the logged time includes any wait in the executor.
     */
    final long startMillis;

    RequestRunner(RequestQueue queue, Request request, long startMillis) {
        this.queue = queue;
        this.request = request;
        this.startMillis = startMillis;
    }

    public final void run() {
        Logger.debug("---- Starting request " + this.request.toString());
        // The return value is ignored; success or failure reaches the queue through the bus events
        // posted by execute.
        this.request.execute();
        Logger.debug("---- Request done, took " + (System.currentTimeMillis() - this.startMillis) + " ms.");
    }
}
