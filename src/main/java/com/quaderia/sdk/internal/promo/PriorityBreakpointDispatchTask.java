package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Same as BreakpointDispatchTask, but it also passes a priority into the event.
 */
final class PriorityBreakpointDispatchTask implements Runnable {
    final PromotionManager owner; final Breakpoint breakpoint; final long time;
    final boolean forced; final String source; final int priority;

    PriorityBreakpointDispatchTask(
        PromotionManager owner, Breakpoint breakpoint, long time,
        boolean forced, String source, int priority) {
        this.owner = owner; this.breakpoint = breakpoint;
        this.time = time; this.forced = forced;
        this.source = source; this.priority = priority;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.requests.PromoClickRequest breakpointEvent =
                new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id, breakpoint.promotion, breakpoint.cached,
                time, forced, source, priority);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(breakpointEvent);
    }
}
