/*
 * Clears the dock's animating flag, then dismisses its snapshot popup, reaching the dock via the
 * chained show runnable.
 */
package com.quaderia.sdk.internal.presentation.dock;

final class DismissRunnable implements Runnable {

	final ShowRunnable	showRunnable;

	DismissRunnable(ShowRunnable showRunnable) {
		this.showRunnable = showRunnable;
	}

	@Override
	public final void run() {
		showRunnable.hideRunnable.snapshot.dock.animating = false;
		showRunnable.hideRunnable.snapshot.dock.snapshotPopup.dismiss();
	}
}
