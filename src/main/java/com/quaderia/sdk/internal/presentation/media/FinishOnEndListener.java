/*
 * Finishes the promotion activity when an animation ends; the controller attaches it to the close
 * slide-out, so the screen leaves only after it has slid away.
 */
package com.quaderia.sdk.internal.presentation.media;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

final class FinishOnEndListener extends AnimatorListenerCompat {
    final PromotionController controller;
    FinishOnEndListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onAnimationEnd(AnimatorCompat animation) {
        controller.activity.finish();
    }
}
