package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Oppugno;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Tergeo;
import com.quaderia.sdk.dependencies.v4.view.Erecto;
import com.quaderia.sdk.internal.utils.Scruge;

/**
 * Pre-draw listener that slides the promo in once, before the first frame is drawn.
 */
final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {
  final PromoHolder holder;
  final boolean instant;

  PreDrawAnimator(PromoHolder holder, boolean instant) {
    this.holder = holder;
    this.instant = instant;
  }

  public final boolean onPreDraw() {
    // Runs only once; later draws go straight through.
    holder.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
    if (!instant) {
      float startY;
      // Offset in pixels, offsetBase times offsetScale, or 0 when there is no offset. For example,
      // 100 times 1.5 gives 150.
      float width = holder.hasOffset ? holder.offsetBase * holder.offsetScale : 0.0f;
      if (Scruge.Alohomora((Context) holder.activity)) {
        startY = ((float) holder.views.container.getTop()) + width;
      }
      else {
        startY = width;
      }
      if (holder.slideFromTop) {
        // When sliding from the top, this replaces the earlier value: the container starts one
        // full root height above its place.
        startY = (float) (-holder.views.root.getHeight());
      }
      else {
        // Otherwise the root starts below its place. For example, with a height of 1000 and startY
        // 150, the root starts 850 lower.
        startY = ((float) holder.views.root.getHeight()) - startY;
      }
      Oppugno anim;
      if (holder.slideFromTop) {
        if (holder.views.secondaryView != null) {
          holder.views.secondaryView.Alohomora.setVisibility(View.VISIBLE);
        }

        // Sets layer type 2 on the animated view before the translation runs.
        Erecto.Alohomora(holder.views.container, 2, null);
        anim = Oppugno.Alohomora(holder.views.container, "translationY", new float[]{startY, 0.0f});
        anim.Alohomora(new SlideInStartListener(holder));
      }
      else {
        Erecto.Alohomora(holder.views.root, 2, null);
        anim = Oppugno.Alohomora(holder.views.root, "translationY", new float[]{startY, 0.0f});
        anim.Alohomora(new SlideOutEndListener(holder));
      }

      anim.Alohomora(new SlideUpdateListener(holder, startY));
      anim.Orchideous(300L);
      anim.Alohomora(new DecelerateInterpolator());
      // Marked as animating before start, so listeners see this state for the whole animation.
      holder.setAnimating(true);
      if (holder.hasOffset) {
        Tergeo anims = new Tergeo();
        anims.Alohomora(anim, holder.buildAnimator(holder.views.primaryView, true, 300));
        anims.Orchideous(300L);
        anims.Alohomora(new DecelerateInterpolator());
        anims.Alohomora();
      }
      else {
        anim.Alohomora();
      }
    }

    // Returning true lets this frame be drawn.
    return true;
  }
}
