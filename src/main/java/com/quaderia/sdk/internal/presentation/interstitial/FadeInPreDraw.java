/*
 * Just before the interstitial root is first drawn, slides it up from twice its height below into
 * place over 250 ms with deceleration; FadeInEndListener handles the end.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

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
		// Removed first so the animation starts only once; the height is known here because layout
		// has already run.
		owner.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
		com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(
				owner.views.root,
				owner.views.root.getHeight()*2
		);
		com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(owner.views.root, View.LAYER_TYPE_HARDWARE, null);

		com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(owner.views.root)
				.setDuration(250L)
				.setInterpolator(new DecelerateInterpolator())
				.translationY(0.0f)
				.setListener(new FadeInEndListener(FadeInPreDraw.this));

		// Returning true lets this frame draw, already at the offset.
		return true;
	}
}
