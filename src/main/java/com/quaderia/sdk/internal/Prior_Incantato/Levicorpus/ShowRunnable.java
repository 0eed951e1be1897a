package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import android.view.View;

final class ShowRunnable implements Runnable {

	final Incendio incendio;

	ShowRunnable(Incendio incendio) {
		this.incendio = incendio;
	}

	@Override
	public final void run() {
		// Only shows if the flag is still set when the delayed run happens.
		if (incendio.Alohomora.Tergeo.Silencio_2) {
			incendio.Alohomora.Tergeo.Imperio.Alohomora.setVisibility(View.VISIBLE);

			// The dialog is dismissed 200 ms after the view becomes visible.
			incendio.Alohomora.Orchideous.postDelayed(new DismissRunnable(ShowRunnable.this), 200);
		}
	}
}
