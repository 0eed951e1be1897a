/*
 * A countdown timer tied to a PromotionActivity that ignores ticks and, on expiry, announces it on
 * the XplodeBus and dismisses the promotion unless a gate dialog is showing or the app was opened.
 */
package com.quaderia.sdk.promotion;

import android.os.CountDownTimer;

import com.quaderia.sdk.Xplode;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents;
import com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder;

/**
 * CountDownTimer of PromotionActivity
 */
class PromotionActivityClosure2 extends CountDownTimer {
    final PromotionActivity promotionActivity;

    PromotionActivityClosure2(PromotionActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        promotionActivity = activity;
    }

    /**
     * Ticks do nothing; only expiry matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // Posted before the checks, so listeners hear of expiry even when dismissal is skipped.
        XplodeBus.bus().post(new PromotionEvents.CountdownFinished());

        // Dismiss the promotion unless a dialog is still showing or the app was opened
        if (PromotionDialogBuilder.dialog == null || !PromotionDialogBuilder.dialog.isShowing()) {
            // appOpened is read at expiry, so a change made during the countdown still counts.
            if(!promotionActivity.appOpened) {
                Xplode.dismissPromotion();
            }
        }
    }
}
