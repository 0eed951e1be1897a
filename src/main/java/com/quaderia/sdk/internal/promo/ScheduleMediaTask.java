package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

import java.util.Set;

/**
 * Wraps a breakpoint and the set of apps seen in it into an impression request.
 */
final class ScheduleMediaTask implements Runnable {
    final PromotionManager promoManager;

    final Breakpoint breakpoint;
    final long timestamp;
    final Set seen;

    ScheduleMediaTask(PromotionManager promoManager, Breakpoint breakpoint, long timestamp, Set seen) {
        this.promoManager = promoManager;
        this.breakpoint = breakpoint;
        this.timestamp = timestamp;
        this.seen = seen;
    }

    @Override
    public final void run() {
        // The seen set is passed to the request as is.
        com.quaderia.sdk.internal.network.requests.ImpressionRequest request = new com.quaderia.sdk.internal.network.requests.ImpressionRequest(
                breakpoint.id,
                breakpoint.promotion,
                breakpoint.cached,
                timestamp,
                seen
        );
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
