/*
 * Background job that queues an ImpressionRequest for a media promotion, built from the breakpoint
 * id, its promotion, its cached flag, the time it was presented and whether the video was shown.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

final class MediaImpressionTask implements Runnable {
    final Breakpoint breakpoint;
    final long presentedTime;
    final boolean videoPresented;
    final PromotionManager owner;

    MediaImpressionTask(PromotionManager owner, Breakpoint breakpoint, long presentedTime, boolean videoPresented) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.presentedTime = presentedTime;
        this.videoPresented = videoPresented;
    }

    @Override
    public final void run() {
        // The breakpoint's promotion must be a MediaPromotion, since any other type fails this
        // cast.
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(new com.quaderia.sdk.internal.network.requests.ImpressionRequest(this.breakpoint.id, (MediaPromotion)this.breakpoint.promotion, this.breakpoint.cached, this.presentedTime, this.videoPresented));
    }
}
