package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Glisseo;

/**
 * Shows the dock once the slide animation has made enough progress.
 */
final class AnimationUpdateListener implements Glisseo.Orchideous {
  final PromoHolder holder;
  final float offset;

  AnimationUpdateListener(PromoHolder holder, float offset) {
    this.holder = holder;
    this.offset = offset;
  }

  public final void Alohomora(Glisseo animation) {
    float value = animation.Flipendo;
    // Show the dock once less than half of the container is still off screen.
    if (offset - (value * offset) < ((float) holder.layout.Orchideous.getHeight()) / 2.0f) {
      // May be called again on every frame after the threshold is passed.
      holder.manager.Alohomora(holder.key, 0, false);
    }
  }
}
