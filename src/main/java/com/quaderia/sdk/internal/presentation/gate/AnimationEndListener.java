/*
 * Resets the gate after the wrong-code shake animation ends. It empties the shared selection list
 * and the masked input so the user starts the three-tap sequence over.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final PromotionDialogBuilder builder;

    AnimationEndListener(PromotionDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.builder.selectedNumbers.clear();
        this.builder.inputView.setText("");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
