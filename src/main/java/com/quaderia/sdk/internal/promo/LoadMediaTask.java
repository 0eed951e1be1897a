package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

/**
 * Wraps a breakpoint's media promotion into a download request and hands it off.
 */
public final class LoadMediaTask implements Runnable {
    final PromotionManager promoManager;

    final Breakpoint breakpoint;
    final long timestamp;
    final boolean cacheable;
    final String mediaKey;
    final boolean preload;

    public LoadMediaTask(PromotionManager promoManager, Breakpoint breakpoint, long timestamp, boolean cacheable, String mediaKey, boolean preload) {
        this.promoManager = promoManager;
        this.breakpoint = breakpoint;
        this.timestamp = timestamp;
        this.cacheable = cacheable;
        this.mediaKey = mediaKey;
        this.preload = preload;
    }

    @Override
    public final void run() {
        // The cast assumes the breakpoint's promotion is a MediaPromotion; any other type throws
        // ClassCastException here.
        com.quaderia.sdk.internal.network.requests.PromoClickRequest request = new com.quaderia.sdk.internal.network.requests.PromoClickRequest(
                breakpoint.id,
                (MediaPromotion) breakpoint.promotion,
                breakpoint.cached,
                timestamp,
                cacheable,
                mediaKey,
                preload
        );
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
