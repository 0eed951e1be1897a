/*
 * Makes the dock's root visible only while the dock is still attached, then schedules a
 * DismissRunnable 200 ms later.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.view.View;

final class ShowRunnable implements Runnable {

	final DockHideRunnable hideRunnable;

	ShowRunnable(DockHideRunnable hideRunnable) {
		this.hideRunnable = hideRunnable;
	}

	@Override
	public final void run() {
		if (hideRunnable.snapshot.dock.attached) {
			hideRunnable.snapshot.dock.views.root.setVisibility(View.VISIBLE);

			hideRunnable.snapshot.handler.postDelayed(new DismissRunnable(ShowRunnable.this), 200);
		}
	}
}
