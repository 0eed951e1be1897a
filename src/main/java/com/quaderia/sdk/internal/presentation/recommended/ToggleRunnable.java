package com.quaderia.sdk.internal.presentation.recommended;

/**
 * Calls the holder update with the inverse of its hasVisibleItems flag.
 */
final class ToggleRunnable implements Runnable {

    final RecommendedAppsController holder;

    ToggleRunnable(RecommendedAppsController holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(holder, !holder.hasVisibleItems);
    }

}
