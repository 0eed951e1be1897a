/*
 * Counts down the interstitial's close delay in one-second ticks, writing whole seconds left into
 * continueText, then sets countdownDone and swaps the number for a larger ×.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.os.CountDownTimer;
import android.util.TypedValue;

final class CloseCountdown extends CountDownTimer {
	final InterstitialController owner;

	CloseCountdown(InterstitialController owner, long millisInFuture) {
		super(millisInFuture, 1000);
		this.owner = owner;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		owner.countdownRemaining = (int) millisUntilFinished;
		owner.views.continueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Integer division floors, so 2999 ms left shows 2.
		owner.views.continueText.setText(String.valueOf(owner.countdownRemaining/1000));
	}

	@Override
	public final void onFinish() {
		owner.countdownDone = true;
		owner.views.continueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		owner.views.continueText.setText("×");
	}
}
