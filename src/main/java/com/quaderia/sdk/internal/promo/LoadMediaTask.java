/*
 * Builds a click request when run, from the breakpoint's id, cached flag and media promotion plus
 * the values captured at construction. The request is then added to the shared RequestQueue. The
 * constructor only stores its arguments.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

/**
 * Wraps a breakpoint's media promotion into a click request and hands it off.
 */
public final class LoadMediaTask implements Runnable {
    final PromotionManager promoManager;

    final Breakpoint breakpoint;
    /**
     * presentedTime, installed, tracking and videoPresented are passed into the request unchanged.
     */
    final long presentedTime;
    final boolean installed;
    final String tracking;
    final boolean videoPresented;

    public LoadMediaTask(PromotionManager promoManager, Breakpoint breakpoint, long presentedTime, boolean installed, String tracking, boolean videoPresented) {
        this.promoManager = promoManager;
        this.breakpoint = breakpoint;
        this.presentedTime = presentedTime;
        this.installed = installed;
        this.tracking = tracking;
        this.videoPresented = videoPresented;
    }

    @Override
    public final void run() {
        // The cast requires the breakpoint's promotion to be a MediaPromotion; any other promotion
        // type makes run throw ClassCastException.
        com.quaderia.sdk.internal.network.requests.PromoClickRequest request = new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id,
                (MediaPromotion) breakpoint.promotion,
                breakpoint.cached,
                presentedTime,
                installed,
                tracking,
                videoPresented
        );
        // run returns as soon as the request is added to the queue and does not wait for any
        // result.
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
