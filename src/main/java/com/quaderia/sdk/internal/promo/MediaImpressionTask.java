package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

final class MediaImpressionTask implements Runnable {
    final Breakpoint breakpoint;
    final long delay;
    final boolean ignoreProbability;
    final PromotionManager owner;

    MediaImpressionTask(PromotionManager owner, Breakpoint breakpoint, long delay, boolean ignoreProbability) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.delay = delay;
        this.ignoreProbability = ignoreProbability;
    }

    @Override
    public final void run() {
        // Assumes the breakpoint's promotion is a MediaPromotion; any other type throws
        // ClassCastException here.
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(new com.quaderia.sdk.internal.network.requests.ImpressionRequest(this.breakpoint.id, (MediaPromotion)this.breakpoint.promotion, this.breakpoint.cached, this.delay, this.ignoreProbability));
    }
}
