/*
 * Builds a media download request from a weakly held context, a retry level, a breakpoint and a
 * URL. It posts an event carrying the request on the SDK bus, then adds the request to the shared
 * request queue.
 */
package com.quaderia.sdk.internal.utils.tasks;

import java.lang.ref.WeakReference;

/**
 * Queues the download of a promotion's video, announcing it first so the promotion manager sees
 * it as pending.
 */
public final class QueueMediaDownloadTask implements Runnable {
    /**
     * The context is only passed on to the request, so this task itself keeps no strong reference
     * to it.
     */
    final WeakReference context;
    final int retryLevel;
    final String breakpoint;
    final String url;

    public QueueMediaDownloadTask(WeakReference context, int retryLevel, String breakpoint, String url) {
        this.context = context;
        this.retryLevel = retryLevel;
        this.breakpoint = breakpoint;
        this.url = url;
    }

    public final void run() {
        com.quaderia.sdk.internal.network.requests.MediaDownloadRequest request = new com.quaderia.sdk.internal.network.requests.MediaDownloadRequest(this.context, this.retryLevel, this.breakpoint, this.url);
        // The event goes out before the request reaches the queue, so subscribers get the request
        // object before the queue can start it.
        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.MediaDownloadEnqueued(request));
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
