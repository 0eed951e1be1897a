/*
 * When the interstitial's slide-in ends, posts PromotionOpenFinished with the activity's
 * breakpoint id and drops the hardware layer FadeInPreDraw enabled for the animation.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.view.View;

final class FadeInEndListener extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {

	final FadeInPreDraw slideIn;

	FadeInEndListener(FadeInPreDraw fadeIn) {
		this.slideIn = fadeIn;
	}

	@Override
	public final void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animation) {
		super.onAnimationEnd(animation);
		com.quaderia.sdk.internal.XplodeBus.bus()
				.post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenFinished(slideIn.owner.activity.getBreakpoint().id));
		// Leaving the layer on would keep its offscreen buffer after the animation.
		com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(slideIn.owner.views.root, View.LAYER_TYPE_NONE, null);
	}
}
