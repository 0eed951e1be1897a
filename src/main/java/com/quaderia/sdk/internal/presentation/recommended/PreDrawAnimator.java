/*
 * Runs the entrance of the recommended apps screen once, just before its first draw, when view
 * sizes are known. Unless skipAnimation is set, it updates the badge and slides the pager and
 * bottom text (bottom layout) or the toolbar (top layout) into place. It also grows and fades in
 * the frame, with all animations lasting 300 ms. With skipAnimation it only sets the frame's pivot
 * and alpha, and it sets the shared controller's animating flag on the animated path.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {

    final RecommendedAppsController controller;
    final boolean skipAnimation;

    PreDrawAnimator(RecommendedAppsController holder, boolean skipAnimation) {
        this.controller = holder;
        this.skipAnimation = skipAnimation;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed before anything else so later pre-draw passes do not restart the entrance.
        this.controller.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!this.skipAnimation) {
            if (controller.showRecommended) {
                com.quaderia.sdk.internal.XplodeCore.getInstance();
                // With the bar shown, the badge is updated only when the dock for the controller's
                // placement has a count.
                if (com.quaderia.sdk.internal.XplodeCore.getDockManager().dockFor(controller.placement).hasCount) {
                    RecommendedAppsController.updateBadge(controller, false);
                }
            } else {
                RecommendedAppsController.updateBadge(controller, false);
            }
            // Slide the content in from above or from below, depending on the layout
            if (controller.showBottom) {
                // Example: a pager of 600 px and a bar root of 120 px give startY -720, so both
                // views start one pager-plus-bar height above their place and slide down to 0.
                int startY = -controller.views.pager.getHeight();
                if (controller.showRecommended) {
                    startY -= controller.views.bar.root.getHeight();
                }
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(controller.views.pager, startY);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(controller.views.bottomText, startY);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.pager).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.bottomText).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
                controller.views.bar.root.bringToFront();
            } else {
                // Example: a toolbar of 200 px and a bar root of 120 px give an offset of 80, so
                // the toolbar starts 80 px lower and slides up to 0.
                int offset = controller.views.toolbar.getHeight();
                if (controller.showRecommended) {
                    offset -= controller.views.bar.root.getHeight();
                }
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(controller.views.toolbar, offset);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.toolbar).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
            }
            float bottomToolbarHeight;
            if (!controller.showBottom) {
                bottomToolbarHeight = 0.0f;
            } else if (controller.showRecommended) {
                bottomToolbarHeight = controller.views.bar.content.getHeight();
            } else {
                bottomToolbarHeight = 0.0f;
            }
            // Example: root 1800 px, bar content 100 px and frame 900 px give a scale of about
            // 1.89, so the frame starts stretched over the space left by the bar and shrinks back
            // to 1.
            float scale = (controller.views.root.getHeight() - bottomToolbarHeight) / controller.views.frame.getHeight();
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(controller.views.frame, 0.0f);
            // The pivot is the frame's bottom edge in the bottom layout and its top edge
            // otherwise, which fixes the edge the scaling moves from.
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setPivotY(controller.views.frame, controller.showBottom ? (float) controller.views.frame.getHeight() : 0.0f);
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleY(controller.views.frame, scale);
            com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.frame).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new PromotionCallback(controller)).scaleY(1.0f).alpha(0.6f);
            controller.animating = true;
            if (controller.showRecommended) {
                controller.createToggleAnimation(controller.views.bar, true, 300).start();
            }
        } else {
            RecommendedAppsController.updateBadge(controller, false);
            // Without animation the frame jumps straight to alpha 0.6, the value the animated path
            // ends at.
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setPivotY(controller.views.frame, 0.0f);
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(controller.views.frame, 0.6f);
        }
        return true;
    }

}
