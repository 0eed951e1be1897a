/*
 * Finishes the hosting activity when the close animation started in InterstitialController.close
 * ends, so the activity goes away only after the root view has slid down.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

final class DismissOnFinish extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {
    final InterstitialController controller;

    DismissOnFinish(final InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animation) {
        controller.activity.finish();
    }
}
