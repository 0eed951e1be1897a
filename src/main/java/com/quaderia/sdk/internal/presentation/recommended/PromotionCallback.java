/*
 * When the animation it listens to ends, posts a PromotionOpenFinished event carrying the
 * activity's current breakpoint id on the bus. Then it clears the controller's animating flag.
 */
package com.quaderia.sdk.internal.presentation.recommended;

final class PromotionCallback extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {

    final RecommendedAppsController controller;

    PromotionCallback(RecommendedAppsController holder) {
        this.controller = holder;
    }

    @Override
    public final void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animator) {
        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenFinished(
                this.controller.activity.getBreakpoint().id));
        this.controller.animating = false;
    }

}
