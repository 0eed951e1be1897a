package com.quaderia.sdk.internal.Flipendo;

/**
 * Runs one request on a worker and logs elapsed time measured from when the queue handed it out.
 */
final class RequestRunner implements Runnable {
    final Request request;
    final Tergeo queue;
    final long startMillis;

    RequestRunner(Tergeo queue, Request request, long startMillis) {
        this.queue = queue;
        this.request = request;
        this.startMillis = startMillis;
    }

    public final void run() {
        Alohomora.Alohomora.Alohomora_2.Alohomora("---- Starting request " + this.request.toString());
        // Failures surface through events rather than exceptions, so nothing needs catching here.
        this.request.execute();
        Alohomora.Alohomora.Alohomora_2.Alohomora("---- Request done, took " + (System.currentTimeMillis() - this.startMillis) + " ms.");
    }
}
