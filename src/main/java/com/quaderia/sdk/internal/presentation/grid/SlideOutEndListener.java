package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;
import com.quaderia.sdk.dependencies.v4.view.ViewCompat;

/**
 * End listener of the slide-in of the root: it goes back to no layer, and the promotion can be
 * dismissed from now on.
 */
final class SlideOutEndListener extends AnimatorListenerCompat {
  final PromoHolder holder;

  SlideOutEndListener(PromoHolder holder) {
    this.holder = holder;
  }

  /**
   * Same steps as SlideInStartListener, but on the root rather than the container. The flag is
   * cleared after the layer goes back to none.
   */
  @Override
  public final void onAnimationEnd(AnimatorCompat animation) {
    super.onAnimationEnd(animation);
    ViewCompat.setLayerType(holder.layout.root, View.LAYER_TYPE_NONE, null);
    holder.animating = false;
  }
}
