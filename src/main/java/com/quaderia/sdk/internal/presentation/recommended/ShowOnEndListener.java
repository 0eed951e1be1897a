package com.quaderia.sdk.internal.presentation.recommended;

import android.view.View;
import com.quaderia.sdk.internal.presentation.BarFactory;

final class ShowOnEndListener extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {

    final BarFactory.BarViews bar;
    final RecommendedAppsController owner;

    ShowOnEndListener(RecommendedAppsController owner, BarFactory.BarViews holder) {
        this.owner = owner;
        this.bar = holder;
    }

    @Override
    public void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animator) {
        // The parent handler runs first, then the bar's layer type is set back to 0 when the
        // slide ends.
        super.onAnimationEnd(animator);
        com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(bar.root, View.LAYER_TYPE_NONE, null);
    }
}
