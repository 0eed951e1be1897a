package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

final class DismissRunnable implements Runnable {

	final ShowRunnable	showRunnable;

	DismissRunnable(ShowRunnable showRunnable) {
		this.showRunnable = showRunnable;
	}

	@Override
	public final void run() {
		// Clears the flag before dismissing.
		showRunnable.incendio.snapshot.dock.animating = false;
		showRunnable.incendio.snapshot.dock.snapshotPopup.dismiss();
	}
}
