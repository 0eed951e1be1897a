package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;
import com.quaderia.sdk.dependencies.v4.view.ViewCompat;

/**
 * End listener of the background fade: the window's decor view goes back to no layer.
 */
final class BackgroundFadeEndListener extends AnimatorListenerCompat {
  final PromoHolder holder;

  BackgroundFadeEndListener(PromoHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onAnimationEnd(AnimatorCompat animation) {
    super.onAnimationEnd(animation);
    // LAYER_TYPE_NONE removes the decor view's offscreen layer now that the fade draws no more
    // frames.
    ViewCompat.setLayerType(holder.activity.getWindow().getDecorView(), View.LAYER_TYPE_NONE, null);
  }
}
