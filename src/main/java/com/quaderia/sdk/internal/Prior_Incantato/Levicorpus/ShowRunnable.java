package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import android.view.View;

final class ShowRunnable implements Runnable {

	final DockHideRunnable incendio;

	ShowRunnable(DockHideRunnable incendio) {
		this.incendio = incendio;
	}

	@Override
	public final void run() {
		// Only shows if the flag is still set when the delayed run happens.
		if (incendio.snapshot.dock.visible) {
			incendio.snapshot.dock.views.Alohomora.setVisibility(View.VISIBLE);

			// The dialog is dismissed 200 ms after the view becomes visible.
			incendio.snapshot.handler.postDelayed(new DismissRunnable(ShowRunnable.this), 200);
		}
	}
}
