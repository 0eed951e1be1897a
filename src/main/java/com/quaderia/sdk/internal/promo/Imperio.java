package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

final class Imperio implements Runnable {
    final Breakpoint breakpoint;
    final long delay;
    final boolean ignoreProbability;
    final Flipendo owner;

    Imperio(Flipendo owner, Breakpoint breakpoint, long delay, boolean ignoreProbability) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.delay = delay;
        this.ignoreProbability = ignoreProbability;
    }

    @Override
    public final void run() {
        // Assumes the breakpoint's promotion is a MediaPromotion; any other type throws
        // ClassCastException here.
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(new com.quaderia.sdk.internal.network.requests.ImpressionRequest(this.breakpoint.Orchideous, (MediaPromotion)this.breakpoint.Flipendo, this.breakpoint.Alohomora, this.delay, this.ignoreProbability));
    }
}
