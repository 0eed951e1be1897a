package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Run after a tap on a promotion view; presents the promotion or reports NO_PROMOTION on the bus
 * when none is found for the breakpoint name.
 */
final class PromotionPresentTask implements Runnable {
    PromotionPresentTask(TouchPromotionListener touchPromotionListener) {
        this.listener = touchPromotionListener;
    } 

    final TouchPromotionListener listener;

    public final void run() {
        PromotionManager presenter = XplodeCore.promotionManager;
        Activity activity = listener.owner.activity;
        String breakpointName = listener.breakpointName;

        Breakpoint promo = PromotionManager.findPromotionBreakpoint(activity, breakpointName);
        if (promo != null) {
            // The owning activity and breakpoint name come from the touch listener captured at
            // construction.
            presenter.present(activity, promo, true);
        }
        else {
            XplodeBus.bus().post(
                new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(
                   breakpointName,
                   PromotionPresentFailedReason.NO_PROMOTION
                )
            );
        }
    }
}
