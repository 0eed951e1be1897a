/*
 * Runs the entrance once, just before the root view first draws. A non-video promotion starts two
 * root heights below its place and slides up over 250 ms on a hardware layer, and the
 * open-finished event is posted when that slide ends; a video promotion posts the event at once.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenFinished;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PromotionController controller;
    PreDrawListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final boolean onPreDraw() {
        ViewTreeObserver vto = controller.views.root.getViewTreeObserver();
        // Removed first so the entrance runs for one frame only, not on every redraw.
        vto.removeOnPreDrawListener(this);
        if (!controller.isVideo) {
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationY(controller.views.root, 2*controller.views.root.getHeight());
            // Layer type 2 is the hardware layer
            com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(controller.views.root, View.LAYER_TYPE_HARDWARE, null);
            com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.root)
                    .setDuration(250L).setInterpolator(new DecelerateInterpolator())
                    .translationY(0.0F)
                    .setListener(new SlideInEndListener(this));
        } else {
            XplodeBus.bus()
                    .post(new PromotionOpenFinished(controller.activity.getBreakpoint().id));
        }

        // Returning true lets the pending frame draw, already offset by the translation set above,
        // so the view never flashes in its final place.
        return true;
    }
}
