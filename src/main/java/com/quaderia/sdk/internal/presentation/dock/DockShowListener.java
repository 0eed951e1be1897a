/*
 * Show-animation listener that sets the dock's animating flag. On start it doubles the popup
 * height. On end it schedules the snapshot chain when a popup exists. Without a popup it clears
 * animating at once; otherwise this listener leaves the flag set.
 */
package com.quaderia.sdk.internal.presentation.dock;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

public final class DockShowListener extends AnimatorListenerCompat {

    final com.quaderia.sdk.internal.presentation.dock.PromotionDock dock;

    public DockShowListener(com.quaderia.sdk.internal.presentation.dock.PromotionDock dock) {

        this.dock = dock;
    }

    @Override
    public final void onAnimationStart(AnimatorCompat animation) {

        super.onAnimationStart(animation);
        dock.animating = true;

        if (dock.popup != null) {
            dock.popup.update(dock.popup.getWidth(), dock.popup.getHeight() * 2);
        }
    }

    @Override
    public final void onAnimationEnd(AnimatorCompat animation) {

        super.onAnimationEnd(animation);

        if (dock.popup != null) {
            dock.scheduleSnapshot(dock.views.root);
        } else {
            dock.animating = false;
        }

    }
}
