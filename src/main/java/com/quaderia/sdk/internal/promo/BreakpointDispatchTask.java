package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Runnable that builds a breakpoint event from the breakpoint's fields and the given time, forced
 * flag and source, then posts it. The owner is stored but not used.
 */
public final class BreakpointDispatchTask implements Runnable {
    final PromotionManager owner; final Breakpoint breakpoint; final long time;
    final boolean forced; final String source;

    public BreakpointDispatchTask(PromotionManager owner, Breakpoint breakpoint, long time,
                                  boolean forced, String source) {
        this.owner = owner; this.breakpoint = breakpoint;
        this.time = time; this.forced = forced;
        this.source = source;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.requests.PromoClickRequest breakpointEvent =
                new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id, breakpoint.promotion, breakpoint.cached,
                time, forced, source);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(breakpointEvent);
    }
}
