package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;

/**
 * Hides the dock once the sliding promotion covers it, the reverse of AnimationUpdateListener.
 */
final class SlideUpdateListener implements ValueAnimatorCompat.UpdateListener {
  final PromoHolder holder;
  final float startY;

  SlideUpdateListener(PromoHolder holder, float startY) {
    this.holder = holder;
    this.startY = startY;
  }

  /**
   * With startY 800 and a 600 px container, the remaining offset drops below 300 once the fraction
   * passes 0.625.
   */
  public final void onAnimationUpdate(ValueAnimatorCompat animation) {
    // Hide once less than half of the container is still off screen; later frames find the dock
    // already hidden.
    if (startY - (animation.animatedFraction * startY) < holder.layout.container.getHeight() / 2.0f) {
      holder.manager.hide(holder.key, 0);
    }
  }
}
