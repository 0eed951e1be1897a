package com.quaderia.sdk.internal.Alohomora.Orchideous;

public final class EventQueue extends com.quaderia.sdk.internal.Alohomora.Tergeo {
    public EventQueue(com.quaderia.sdk.dependencies.Tergeo.Orchideous.Tergeo queue) {
        super(queue);
    }

    public EventQueue(com.quaderia.sdk.dependencies.Tergeo.Orchideous.Orchideous queue) {
        super(queue);
    }
}
