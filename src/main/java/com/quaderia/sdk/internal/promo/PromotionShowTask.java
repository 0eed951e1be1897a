/*
 * Either rejects a breakpoint's promotion or opens PromotionActivity for it, depending on whether
 * the event dispatcher allows presenting that breakpoint id. On refusal it sends a nop with reason
 * "client_reject" and posts a cancel event for the id on the bus. Otherwise it fills an intent
 * with the breakpoint and the activity key. When the dock attached to this activity shows the same
 * breakpoint, it also adds that dock's impression time and on-top state. It then posts an
 * open-started event, asks the owner to load media, and starts the activity without a transition.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Intent;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.Map;

final class PromotionShowTask implements Runnable {
    final PromotionManager owner; final Breakpoint breakpoint; final Activity activity;

    PromotionShowTask(
        PromotionManager owner, Breakpoint breakpoint, Activity activity) {
        this.owner = owner; this.breakpoint = breakpoint; this.activity = activity;
    }

    @Override
    public final void run() {
        // The returned instance is discarded; only the static accessor on the next line is used.
        XplodeCore.getInstance();
        if (!XplodeCore.getEventDispatcher().canPresent(breakpoint.id)) {
            Logger.info("Promotion for breakpoint [" + breakpoint.id + "] canceled.");
            PromotionManager.sendNop(breakpoint.id, breakpoint.settings.tracking, "client_reject");
            com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentCancelled cancelled = new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentCancelled();
            cancelled.breakpoint = breakpoint.id;
            com.quaderia.sdk.internal.XplodeBus.bus().post(cancelled);
        } else {
            Logger.info("Showing promotion [" + breakpoint.id + "]...");

            Intent intent = new Intent(activity, PromotionActivity.class);
            XplodeCore.getInstance();
            com.quaderia.sdk.internal.presentation.dock.DockManager dockManager = XplodeCore.getDockManager();
            // Looked up by the activity key, so only a dock belonging to this activity can pass
            // its state on.
            com.quaderia.sdk.internal.presentation.dock.PromotionDock current =
                    dockManager.docks
                            .get(HashUtils.getActivityKey(activity));
            // pass on the presentation state only if it belongs to this breakpoint
            if (current != null && current.breakpoint != null
                    && current.breakpoint.id.equals(breakpoint.id)) {
                XplodeCore.getInstance();
                com.quaderia.sdk.internal.presentation.dock.PromotionDock dock =
                        XplodeCore.getDockManager().dockFor(activity);
                XplodeCore.getInstance();
                Map presentationTimes = XplodeCore.getDockManager().impressionTimes;
                // Falls back to the current time when no impression time is recorded for this
                // activity's key.
                long presentationTime = presentationTimes.containsKey(HashUtils
                        .getActivityKey(activity))
                        ? ((Long) presentationTimes.get(HashUtils.getActivityKey(activity))).longValue()
                        : System.currentTimeMillis();
                intent.putExtra("p_present", presentationTime);
                intent.putExtra("has_p", true);
                intent.putExtra("p_top", dock.onTop);
            }
            intent.putExtra("c_activity", HashUtils.getActivityKey(activity));
            intent.putExtra("p", breakpoint);
            // SINGLE_TOP reuses a PromotionActivity already at the top of the task instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            com.quaderia.sdk.internal.XplodeBus.bus().post(
                new com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenStarted(breakpoint.id));

            // Runs before startActivity, so media loading is requested before the activity is
            // launched.
            owner.canLoadMedia(
                activity,
                breakpoint.id,
                breakpoint.promotion);
            activity.startActivity(intent);
            // Passing zero for both animations suppresses the enter and exit transition for this
            // launch.
            activity.overridePendingTransition(0, 0);
        }
    }
}
