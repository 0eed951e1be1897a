package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;
import com.quaderia.sdk.dependencies.v4.view.ViewCompat;
import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;

/**
 * End listener of the bar slide: the bar goes back to no layer once it has moved.
 */
final class Aparecium extends AnimatorListenerCompat {
  final Tergeo_2.Alohomora_2 bar;

  Aparecium(PromoHolder holder, Tergeo_2.Alohomora_2 bar) {
    this.bar = bar;
  }

  @Override
  public final void onAnimationEnd(AnimatorCompat animation) {
    super.onAnimationEnd(animation);
    ViewCompat.setLayerType(bar.Alohomora, 0, null);
  }
}
