/*
 * Hides the progress overlay through the controller when the playback progress animation ends,
 * after the base listener's handling, so the ring does not stay over the finished video.
 */
package com.quaderia.sdk.internal.presentation.media;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

final class ProgressAnimationEndListener extends AnimatorListenerCompat {
    final PromotionController controller;
    ProgressAnimationEndListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(AnimatorCompat animation) {
        super.onAnimationEnd(animation);
        controller.hideProgressOverlay();
    }
}
