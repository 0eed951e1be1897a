/*
 * Runs when the dock's show animation starts and ends. On start it makes the target view visible
 * and enabled. In bounce mode 2, with an attached dock and a popup, it doubles the popup height at
 * the start and schedules the snapshot chain at the end. A DockShowFinished event for the dock's
 * promotion is posted on every end.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.view.View;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

final class DockAnimationEndListener extends AnimatorListenerCompat {

    final com.quaderia.sdk.internal.presentation.dock.PromotionDock dock;
    final View          view;
    final int           mode;

    DockAnimationEndListener(com.quaderia.sdk.internal.presentation.dock.PromotionDock dock, View view, int mode) {
        
        this.dock = dock;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onAnimationStart(AnimatorCompat animation) {
        
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);

        // DockHideRunnable halves the height again later in the mode-2 chain that onAnimationEnd
        // starts.
        if (mode == 2 && dock.popup != null && dock.attached) {
            dock.popup.update(dock.popup.getWidth(), dock.popup.getHeight() * 2);
        }
    }

    @Override
    public final void onAnimationEnd(AnimatorCompat animation) {
        
        super.onAnimationEnd(animation);

        if (mode == 2 && dock.popup != null && dock.attached) {
            dock.scheduleSnapshot(view);
        }

        com.quaderia.sdk.internal.XplodeBus.bus()
                .post(new com.quaderia.sdk.internal.events.PromotionEvents.DockShowFinished(dock.promotionId));
    }
}
