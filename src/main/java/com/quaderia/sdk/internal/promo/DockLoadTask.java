/*
 * Attaches a dock promotion to an activity when PromotionManager already finds a breakpoint for
 * it, and otherwise asks for it to be loaded. With preloading on launch off, only this promotion
 * is scheduled, with load reason 3. CacheBreakpointTask turns that reason into attachDock once the
 * load arrives. With preloading on, a load with a null schedule is requested instead.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.Xplode;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.util.HashMap;
import java.util.Map;

public final class DockLoadTask implements Runnable {
    final PromotionManager promoManager;

    final Activity activity;
    final String promotionName;

    public DockLoadTask(PromotionManager promoManager, Activity activity, String promotionName) {
        this.promoManager = promoManager;
        this.activity = activity;
        this.promotionName = promotionName;
    }

    @Override
    public final void run() {
        final Breakpoint breakpoint = PromotionManager.findPromotionBreakpoint(activity, promotionName);
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        final Map<String, Boolean> dockTuckTutorialPresentationStatus = com.quaderia.sdk.internal.XplodeCore.getDockManager().finalExits;
        String activityKey = HashUtils.getActivityKey(activity);
        // The finalExits key is the activity key from HashUtils followed by the promotion name.
        // Whenever a breakpoint is found, the dock is attached.
        if (breakpoint != null && dockTuckTutorialPresentationStatus.containsKey(activityKey + promotionName) && dockTuckTutorialPresentationStatus.get(activityKey + promotionName) == false) {
            promoManager.attachDock(breakpoint, activity);
        } else if (breakpoint != null) {
            promoManager.attachDock(breakpoint, activity);
        } else {
            if (!Xplode.isPreloadPromotionsOnLaunch()) {
                //load promotion just before showing
                Logger.info("Loading dock promotion [" + promotionName + "] ...");
                Map<String, Integer> schedule = new HashMap<String, Integer>();
                // Reason 3 is the load reason that CacheBreakpointTask handles by calling
                // attachDock after the promotion has been loaded and cached.
                schedule.put(promotionName, 3);
                promoManager.loadMultiPromotions(activity, schedule);
                return;
            } else {
                //automatic mode on
                if (breakpoint == null) { //no breakpoint available
                    // In this branch breakpoint is already null, so preloading on launch with no
                    // breakpoint found leads to a load with no schedule map.
                    promoManager.loadMultiPromotions(activity, (Map) null);
                } else {
                    com.quaderia.sdk.internal.XplodeBus.bus().post(new
                            com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(
                            promotionName,
                            PromotionPresentFailedReason.NO_PROMOTION)
                    );
                }
            }
        }
    }
}
