/*
 * Animator listener that, when a slide animation ends, makes the controller's root view invisible
 * and then posts a FinishRunnable on the main looper 100 ms later.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

final class HideAfterStartListener extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {
    final RecommendedAppsController controller;

    HideAfterStartListener(RecommendedAppsController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animator) {
        controller.views.root.setVisibility(View.INVISIBLE);

        new Handler(Looper.getMainLooper()).postDelayed(new FinishRunnable(this), 100);
    }
}
