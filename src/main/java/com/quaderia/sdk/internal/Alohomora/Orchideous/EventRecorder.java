package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;

import java.io.File;

public final class EventRecorder extends com.quaderia.sdk.internal.Alohomora.Levicorpus {
    public EventRecorder(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        super(directory, queueConfig);
    }

    /**
     * Returns false and drops the event when the queue is not yet initialized; otherwise the add
     * runs asynchronously.
     */
    public final boolean enqueue(Event event) {
        if (this.Tergeo == null) {
            return false;
        }
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runSerially(new AddEventTask(this.Tergeo, event));
        return true;
    }

    @Subscribe
    public final void onEventTaskQueueInitialized(com.quaderia.sdk.internal.Orchideous.Alohomora_2.Flipendo event) {
        this.Tergeo = event.Alohomora;
    }
}
