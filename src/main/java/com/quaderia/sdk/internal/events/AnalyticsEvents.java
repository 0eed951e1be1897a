/*
 * Groups the bus events about analytics. The event queue and the batch queue each announce
 * themselves with their SynchronizedQueue once ready, and a batch upload carries its batch; the
 * other events carry no data.
 */
package com.quaderia.sdk.internal.events;

public final class AnalyticsEvents
{

    public static final class BatchEnqueued
    {
    }

    public static final class BatchQueueInitialized
    {
        public com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue = null;

        public BatchQueueInitialized(com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue)
        {
            this.queue = queue;
        }
    }

    public static final class EventQueueInitialized
    {
        public com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue = null;

        public EventQueueInitialized(com.quaderia.sdk.internal.Alohomora.SynchronizedQueue queue)
        {
            this.queue = queue;
        }
    }

    public static final class BatchUploaded
    {
        /**
         * Private with no reader in this class, so subscribers only learn that an upload happened.
         */
        private com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 batch;

        public BatchUploaded(com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 batch)
        {
            this.batch = batch;
        }
    }

    public static final class Levicorpus
    {
    }

}
