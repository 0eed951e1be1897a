/*
 * Completes the non-video entrance slide: when the animation ends it posts the open-finished event
 * for the breakpoint and drops the root's hardware layer. It reaches the controller through the
 * PreDrawListener that created it.
 */
package com.quaderia.sdk.internal.presentation.media;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenFinished;

final class SlideInEndListener extends AnimatorListenerCompat {
    final PreDrawListener preDrawListener;

    SlideInEndListener(PreDrawListener preDrawListener) {
        super();
        this.preDrawListener = preDrawListener;
    }

    @Override
    public final void onAnimationEnd(AnimatorCompat animation) {
        super.onAnimationEnd(animation);
        // Posted only after the slide completes, so listeners see the screen already in place.
        XplodeBus.bus()
                .post(new PromotionOpenFinished(preDrawListener.controller.activity.getBreakpoint().id));
        // Layer type 0 removes the layer again
        com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(
                preDrawListener.controller.views.root, 0, null);
    }
}
