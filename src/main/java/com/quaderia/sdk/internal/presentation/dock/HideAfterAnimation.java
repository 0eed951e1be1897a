/*
 * When a dock's hide animation ends, posts DockHideFinished with the dock's promotion id, then
 * clears the view's animation, makes it invisible and disabled, and moves it offscreen.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.view.View;

final class HideAfterAnimation extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {

	final PromotionDock dock;
	final View view;

	HideAfterAnimation(PromotionDock dock, View view) {
		this.dock = dock;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animation) {
		super.onAnimationEnd(animation);
		com.quaderia.sdk.internal.XplodeBus.bus()
				.post(new com.quaderia.sdk.internal.events.PromotionEvents.DockHideFinished(dock.promotionId));

		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
		view.setEnabled(false);
		dock.moveOffscreen(view);
	}
}
