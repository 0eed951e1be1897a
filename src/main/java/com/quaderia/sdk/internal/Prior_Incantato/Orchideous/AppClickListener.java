package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.view.View;

final class AppClickListener implements View.OnClickListener {
	final Levicorpus owner;

	AppClickListener(Levicorpus owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.Alohomora.resolveAppClick(owner.Tergeo.Alohomora);
	}
}
