/*
 * Starts the grid screen's entry slide once, right before the first draw after registration, when
 * view heights are known. Unless instant, it animates translationY to 0 over 300 ms with
 * deceleration. With fromTop the container comes down from above; otherwise the root comes up from
 * below. SlideUpdateListener gets the start value. With an offset, the holder's slide of the
 * primary view plays in the same set.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorSetCompat;
import com.quaderia.sdk.dependencies.v4.view.ViewCompat;
import com.quaderia.sdk.internal.utils.UiUtils;

final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {
  final PromoHolder holder;
  final boolean instant;

  PreDrawAnimator(PromoHolder holder, boolean instant) {
    this.holder = holder;
    this.instant = instant;
  }

  public final boolean onPreDraw() {
    // Removed first, so the animation is set up only once even though true is returned.
    holder.layout.root.getViewTreeObserver().removeOnPreDrawListener(this);
    if (!instant) {
      float startY;
      // Offset in pixels, offsetDp times density, or 0 when there is no offset. For example,
      // 100 times 1.5 gives 150.
      float offsetPx = holder.withOffset ? holder.offsetDp * holder.density : 0.0f;
      if (UiUtils.isTablet(holder.activity)) {
        startY = holder.layout.container.getTop() + offsetPx;
      }
      else {
        startY = offsetPx;
      }
      // fromTop discards the offset start and uses minus the root height. Otherwise the start is
      // the root height minus that value: a 1200-pixel root with a 150-pixel offset starts at
      // 1050.
      if (holder.fromTop) {
        startY = -holder.layout.root.getHeight();
      }
      else {
        startY = holder.layout.root.getHeight() - startY;
      }
      ObjectAnimatorCompat anim;
      if (holder.fromTop) {
        // The second bar is made visible before the container slides down.
        if (holder.layout.secondaryView != null) {
          holder.layout.secondaryView.root.setVisibility(View.VISIBLE);
        }

        // Only the moving view gets a hardware layer for the slide.
        ViewCompat.setLayerType(holder.layout.container, View.LAYER_TYPE_HARDWARE, null);
        anim = ObjectAnimatorCompat.ofFloat(holder.layout.container, "translationY", new float[]{startY, 0.0f});
        anim.addListener(new SlideInStartListener(holder));
      }
      else {
        ViewCompat.setLayerType(holder.layout.root, View.LAYER_TYPE_HARDWARE, null);
        anim = ObjectAnimatorCompat.ofFloat(holder.layout.root, "translationY", new float[]{startY, 0.0f});
        anim.addListener(new SlideOutEndListener(holder));
      }

      anim.addUpdateListener(new SlideUpdateListener(holder, startY));
      anim.withDuration(300L);
      anim.setInterpolator(new DecelerateInterpolator());
      // Set before start, so the holder reads as animating from the first frame.
      holder.animating = true;
      if (holder.withOffset) {
        AnimatorSetCompat anims = new AnimatorSetCompat();
        anims.playTogether(anim, holder.buildSlideAnimation(holder.layout.primaryView, true, 300));
        anims.setDuration(300L);
        anims.setInterpolator(new DecelerateInterpolator());
        anims.start();
      }
      else {
        anim.start();
      }
    }

    // Returning true lets this draw go ahead.
    return true;
  }
}
