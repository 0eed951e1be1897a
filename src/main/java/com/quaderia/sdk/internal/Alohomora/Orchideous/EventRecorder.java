/*
 * Accepts events once the queue arrives through the EventQueueInitialized bus event, handing each
 * one to an AddEventTask on the task executor.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;

import java.io.File;

public final class EventRecorder extends com.quaderia.sdk.internal.Alohomora.QueueHolder {
    public EventRecorder(File directory, com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter queueConfig) {
        super(directory, queueConfig);
    }

    /**
     * Returns false and drops the event while the queue is null; true means the task was
     * scheduled, not that the event is stored yet.
     */
    public final boolean enqueue(Event event) {
        if (this.queue == null) {
            return false;
        }
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runSerially(new AddEventTask(this.queue, event));
        return true;
    }

    @Subscribe
    public final void onEventQueueInitialized(com.quaderia.sdk.internal.events.AnalyticsEvents.EventQueueInitialized event) {
        this.queue = event.queue;
    }
}
