/*
 * A Runnable that, when run, gets the dock manager through XplodeCore and asks it to hide the dock
 * for the stored calling activity.
 */
package com.quaderia.sdk.promotion;

import com.quaderia.sdk.internal.XplodeCore;

/**
 * Runnable posted by PromotionActivity for the calling activity.
 */
class PromotionActivityClosure implements Runnable {

    final PromotionActivity promotionActivity;

    /**
     * Passed as-is to hide() each time run executes.
     */
    final String callingActivity;

    PromotionActivityClosure(PromotionActivity activity, String callingActivity) {
        this.promotionActivity = activity;
        this.callingActivity = callingActivity;
    }

    @Override
    public void run() {
        XplodeCore.getInstance();
        XplodeCore.getDockManager().hide(callingActivity, 0);
    }
}
