/*
 * Counts down once per second, writing the milliseconds left into the controller and showing whole
 * seconds at 18sp, then flags the countdown as done and shows a larger 26sp symbol in place of the
 * number.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.os.CountDownTimer;
import android.util.TypedValue;

final class CountdownTicker extends CountDownTimer {
    final PromotionController controller;

    CountdownTicker(PromotionController controller, long millisInFuture) {
        super(millisInFuture, 1000);
        this.controller = controller;
    }

    @Override public final void onTick(long millisUntilFinished) {
        // Stored so a pause or saved state can restart the timer from this point rather than from
        // the full time.
        controller.countdownMillis = (int) millisUntilFinished;
        controller.views.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        controller.views.countdownText.setText(String.valueOf(controller.countdownMillis / 1000));
    }

    @Override public final void onFinish() {
        controller.countdownDone = true;
        controller.views.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        controller.views.countdownText.setText("\u00D7");
    }
}
