package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Runnable that builds a click request from the breakpoint's fields and the given presentedTime,
 * installed flag and tracking, then queues it. The owner is stored but not used.
 */
public final class BreakpointDispatchTask implements Runnable {
    final PromotionManager owner; final Breakpoint breakpoint; final long presentedTime;
    final boolean installed; final String tracking;

    public BreakpointDispatchTask(PromotionManager owner, Breakpoint breakpoint, long presentedTime,
                                  boolean installed, String tracking) {
        this.owner = owner; this.breakpoint = breakpoint;
        this.presentedTime = presentedTime; this.installed = installed;
        this.tracking = tracking;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.requests.PromoClickRequest request =
                new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id, breakpoint.promotion, breakpoint.cached,
                presentedTime, installed, tracking);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
