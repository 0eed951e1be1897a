package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;
import com.quaderia.sdk.dependencies.v4.view.ViewCompat;
import com.quaderia.sdk.internal.presentation.BarFactory;

/**
 * End listener of the bar slide: the bar goes back to no layer once it has moved.
 */
final class BarSlideEndListener extends AnimatorListenerCompat {
  final BarFactory.BarViews bar;

  BarSlideEndListener(PromoHolder holder, BarFactory.BarViews bar) {
    this.bar = bar;
  }

  @Override
  public final void onAnimationEnd(AnimatorCompat animation) {
    super.onAnimationEnd(animation);
    // Clears the layer on bar.root, not on bar.content, which BarMarginUpdater moves.
    ViewCompat.setLayerType(bar.root, View.LAYER_TYPE_NONE, null);
  }
}
