/*
 * Runnable that asks the core dock manager to refresh the dock of one activity for one breakpoint,
 * passing the activity key from HashUtils and a fixed true flag; PromotionManager creates it for
 * later execution.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.utils.HashUtils;

final class DockUpdateTask implements Runnable {
    final Activity activity;
    final Breakpoint breakpoint;
    final PromotionManager owner;

    DockUpdateTask(PromotionManager owner, Activity activity, Breakpoint breakpoint) {
        this.owner = owner;
        this.activity = activity;
        this.breakpoint = breakpoint;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.XplodeCore.getInstance().getDockManager().update(this.activity, HashUtils.getActivityKey(this.activity), this.breakpoint, true);
    }
}
