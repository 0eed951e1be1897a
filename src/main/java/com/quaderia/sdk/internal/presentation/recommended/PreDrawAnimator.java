package com.quaderia.sdk.internal.presentation.recommended;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Starts the entry animation once, just before the first frame is drawn, so the view heights it
 * reads are already measured.
 */
final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {

    final RecommendedAppsController holder;
    final boolean skipAnimation;

    PreDrawAnimator(RecommendedAppsController holder, boolean skipAnimation) {
        this.holder = holder;
        this.skipAnimation = skipAnimation;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the animation runs only on the first pre-draw pass and not on every
        // later frame.
        this.holder.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!this.skipAnimation) {
            if (holder.showRecommended) {
                com.quaderia.sdk.internal.XplodeCore.getInstance();
                if (com.quaderia.sdk.internal.XplodeCore.getDockManager().dockFor(holder.placement).hasCount) {
                    RecommendedAppsController.updateBadge(holder, false);
                }
            } else {
                RecommendedAppsController.updateBadge(holder, false);
            }
            // Slide the content in from above or from below, depending on the layout
            if (holder.showBottom) {
                // Negative offset: content starts one pager height above its final spot, plus the
                // header height when that header is shown.
                int i = -holder.views.pager.getHeight();
                if (holder.showRecommended) {
                    i -= holder.views.holder.root.getHeight();
                }
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(holder.views.pager, i);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(holder.views.bottomText, i);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(holder.views.pager).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(holder.views.bottomText).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
                holder.views.holder.root.bringToFront();
            } else {
                // Positive offset: the bottom panel starts pushed down by its own height, less the
                // header height when the header is shown.
                int offset = holder.views.toolbar.getHeight();
                if (holder.showRecommended) {
                    offset -= holder.views.holder.root.getHeight();
                }
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(holder.views.toolbar, offset);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(holder.views.toolbar).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
            }
            float f;
            if (!holder.showBottom) {
                f = 0.0f;
            } else if (holder.showRecommended) {
                f = holder.views.holder.content.getHeight();
            } else {
                f = 0.0f;
            }
            // Starting vertical scale, so the scaled view first covers only the root height minus
            // the header. Example: root 800, header 100, view 1400 gives 700 / 1400 = 0.5.
            float scale = (holder.views.root.getHeight() - f) / holder.views.frame.getHeight();
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(holder.views.frame, 0.0f);
            // Pivot at the bottom edge when content slides from above, else at the top edge, so
            // the scale grows away from the sliding panel.
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setPivotY(holder.views.frame, holder.showBottom ? (float) holder.views.frame.getHeight() : 0.0f);
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleY(holder.views.frame, scale);
            com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(holder.views.frame).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new PromotionCallback(holder)).scaleY(1.0f).alpha(0.6f);
            // Set while the animation runs; PromotionCallback clears it when the animation calls
            // back.
            holder.animated = true;
            if (holder.showRecommended) {
                holder.createToggleAnimation(holder.views.holder, true, 300).start();
            }
        } else {
            // Without animation the view jumps straight to the end state: pivot at the top and
            // alpha 0.6, the value the animated path ends on.
            RecommendedAppsController.updateBadge(holder, false);
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setPivotY(holder.views.frame, 0.0f);
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(holder.views.frame, 0.6f);
        }
        // Returning true lets this frame draw.
        return true;
    }

}
