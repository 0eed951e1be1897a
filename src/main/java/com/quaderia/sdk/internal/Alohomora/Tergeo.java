package com.quaderia.sdk.internal.Alohomora;

import com.quaderia.sdk.dependencies.Tergeo.Orchideous.Reducio;

/**
 * Holds an event or batch queue, in a file or in memory, and lets one thread at a time use it.
 */
public class Tergeo implements Reducio {
    private final Reducio queue;

    public Tergeo(Reducio queue) {
        this.queue = queue;
    }

    public synchronized void Alohomora(Object item) {
        this.queue.Alohomora(item);
    }

    public synchronized Object Flipendo() {
        return this.queue.Flipendo();
    }

    public synchronized void Tergeo() {
        this.queue.Tergeo();
    }

    public synchronized int Alohomora() {
        return this.queue.Alohomora();
    }
}
