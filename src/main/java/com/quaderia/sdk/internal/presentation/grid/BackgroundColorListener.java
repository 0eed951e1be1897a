/*
 * Each frame of the animation writes the animator's current value, taken as an Integer color, as
 * the background of the activity window's decor view.
 */
package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;

final class BackgroundColorListener implements ValueAnimatorCompat.UpdateListener {
  final PromoHolder holder;

  BackgroundColorListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onAnimationUpdate(ValueAnimatorCompat animator) {
    holder.activity.getWindow().getDecorView().setBackgroundColor((Integer) animator.getAnimatedValue());
  }
}
