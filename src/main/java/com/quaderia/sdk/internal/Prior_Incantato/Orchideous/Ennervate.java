package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.view.View;

final class Ennervate implements View.OnClickListener {
	final InterstitialController owner;

	Ennervate(InterstitialController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.resolveAppClick(owner.promotion.target);
	}
}
