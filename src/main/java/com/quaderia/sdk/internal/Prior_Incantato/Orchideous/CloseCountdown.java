package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.os.CountDownTimer;
import android.util.TypedValue;

final class CloseCountdown extends CountDownTimer {
	final Levicorpus owner;

	CloseCountdown(Levicorpus owner, long millisInFuture) {
		super(millisInFuture, 1000);
		this.owner = owner;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Ticks every 1000 ms and shows whole seconds remaining, rounded down.
		owner.Prior_Incantato = (int) millisUntilFinished;
		owner.Orchideous_3.Reducio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		owner.Orchideous_3.Reducio.setText(String.valueOf(owner.Prior_Incantato/1000));
	}

	@Override
	public final void onFinish() {
		// Sets the flag when the countdown ends and replaces the number with a larger close mark.
		owner.Incendio_2 = true;
		owner.Orchideous_3.Reducio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		owner.Orchideous_3.Reducio.setText("×");
	}
}
