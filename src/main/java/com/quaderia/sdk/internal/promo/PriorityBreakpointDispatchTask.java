/*
 * Runnable that, when run, builds a click request from the breakpoint's id, promotion and cached
 * flag plus the stored time, installed flag, tracking string and position. It then adds the
 * request to the shared request queue.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Same as BreakpointDispatchTask, but it also passes a position into the request.
 */
final class PriorityBreakpointDispatchTask implements Runnable {
    final PromotionManager owner; final Breakpoint breakpoint; final long presentedTime;
    final boolean installed; final String tracking; final int position;

    /**
     * Only stores the arguments, so the breakpoint's fields are read when run executes, not when
     * the task is created.
     */
    PriorityBreakpointDispatchTask(
        PromotionManager owner, Breakpoint breakpoint, long presentedTime,
        boolean installed, String tracking, int position) {
        this.owner = owner; this.breakpoint = breakpoint;
        this.presentedTime = presentedTime; this.installed = installed;
        this.tracking = tracking; this.position = position;
    }

    @Override
    public final void run() {
        // The trailing position argument is what separates this request from the six-argument form
        // used by BreakpointDispatchTask.
        com.quaderia.sdk.internal.network.requests.PromoClickRequest request =
                new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id, breakpoint.promotion, breakpoint.cached,
                presentedTime, installed, tracking, position);
        // The request is only queued here; when it is sent is up to RequestQueue.
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
