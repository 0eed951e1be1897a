package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;

final class ShowOnEndListener extends com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat {

    final Tergeo_2.Alohomora_2 holder;
    final RecommendedAppsController owner;

    ShowOnEndListener(RecommendedAppsController owner, Tergeo_2.Alohomora_2 holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat animator) {
        // The parent handler runs first, then the holder's layer type is set back to 0 when the
        // slide ends.
        super.onAnimationEnd(animator);
        com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(holder.Alohomora, 0, null);
    }
}
