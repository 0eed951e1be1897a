/*
 * Tries to present the named breakpoint, and failing that the "_default" one, through
 * PromotionManager.presentIfAvailable. With preloading on launch off, it loads the named
 * breakpoint with reason 0, which CacheBreakpointTask presents on arrival, and stops there. With
 * preloading on, a missing named breakpoint is loaded with reason 1 and the default is tried next.
 * If the default is also missing, a full load with no schedule is requested. If the default exists
 * but isn't shown, a present-failed event with NO_PROMOTION is posted.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.Xplode;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

import com.quaderia.sdk.internal.utils.Logger;
import java.util.HashMap;
import java.util.Map;

public final class PresentBreakpointTask implements Runnable {
    final PromotionManager promoManager;

    final String breakpointName;
    final Activity activity;

    public PresentBreakpointTask(PromotionManager promoManager, String breakpointName, Activity activity) {
        this.promoManager = promoManager;
        this.breakpointName = breakpointName;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Logger.debug("Requested present for breakpoint [" + breakpointName + "]");
        // One map is shared by both loads below, and each path puts at most one entry into it.
        Map<String, Integer> schedule = new HashMap<>();

        Breakpoint breakpoint = PromotionManager.findBreakpoint(activity, breakpointName);
        if (promoManager.presentIfAvailable(activity, breakpointName, breakpoint)) {
            return;
        }

        if (!Xplode.isPreloadPromotionsOnLaunch()) {
            //load promotion just before showing
            schedule.put(breakpointName, 0);
            promoManager.loadMultiPromotions(activity, schedule);
            return;
        } else {
            if (breakpoint == null) { //no breakpoint served, but automatic mode on
                // Reason 1 loads without presenting, since CacheBreakpointTask presents only for
                // reasons 0, 3 and 4. The code then falls through to the default breakpoint.
                schedule.put(breakpointName, 1);
                promoManager.loadMultiPromotions(activity, schedule);
            }
        }

        breakpoint = PromotionManager.findBreakpoint(activity, "_default");
        if (promoManager.presentIfAvailable(activity, "_default", breakpoint)) {
            return;
        } else {
            if (breakpoint == null) { //no default breakpoint served
                promoManager.loadMultiPromotions(activity, (Map) null);
            } else {
                // The failure event carries the requested breakpoint name, not "_default".
                com.quaderia.sdk.internal.XplodeBus.bus().post(new
                        com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(
                        breakpointName,
                        PromotionPresentFailedReason.NO_PROMOTION)
                );
            }
        }
    }

}
