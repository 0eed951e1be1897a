package com.quaderia.sdk.internal.Alohomora.Alohomora;

/**
 * Only BatchItem values are accepted; anything else fails the cast when added.
 */
public final class BatchQueue extends com.quaderia.sdk.internal.Alohomora.Tergeo {

    @Override
    public final void Alohomora(Object item) {
        super.Alohomora((BatchItem) item);
    }

    public BatchQueue(com.quaderia.sdk.dependencies.Tergeo.Orchideous.Tergeo queue) {
        super(queue);
    }

    public BatchQueue(com.quaderia.sdk.dependencies.Tergeo.Orchideous.Orchideous queue) {
        super(queue);
    }
}
