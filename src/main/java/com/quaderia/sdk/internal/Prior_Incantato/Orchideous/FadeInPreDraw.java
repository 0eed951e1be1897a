package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

final class FadeInPreDraw implements ViewTreeObserver.OnPreDrawListener {
	final InterstitialController owner;

	FadeInPreDraw(InterstitialController owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onPreDraw() {
		// Removes itself so the animation starts only once.
		owner.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
		// Starts the view offset by twice its height, then animates it to 0 over 250 ms on a
		// hardware layer.
		com.quaderia.sdk.dependencies.Orchideous.Tergeo.Alohomora_2.Prior_Incantato(
				owner.views.root,
				owner.views.root.getHeight()*2
		);
		com.quaderia.sdk.dependencies.v4.view.Erecto.Alohomora(owner.views.root, View.LAYER_TYPE_HARDWARE, null);

		com.quaderia.sdk.dependencies.Orchideous.Tergeo.Orchideous.Alohomora(owner.views.root)
				.Alohomora(250L)
				.Alohomora(new DecelerateInterpolator())
				.Orchideous(0.0f)
				.Alohomora(new FadeInEndListener(FadeInPreDraw.this));

		return true;
	}
}
