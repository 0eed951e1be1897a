package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;

/**
 * Shows the dock once the slide animation has made enough progress.
 */
final class AnimationUpdateListener implements ValueAnimatorCompat.UpdateListener {
  final PromoHolder holder;
  final float offset;

  AnimationUpdateListener(PromoHolder holder, float offset) {
    this.holder = holder;
    this.offset = offset;
  }

  public final void onAnimationUpdate(ValueAnimatorCompat animation) {
    float value = animation.animatedFraction;
    // Show the dock once less than half of the container is still off screen.
    if (offset - (value * offset) < holder.layout.container.getHeight() / 2.0f) {
      // May be called again on every frame after the threshold is passed.
      holder.manager.show(holder.key, 0, false);
    }
  }
}
