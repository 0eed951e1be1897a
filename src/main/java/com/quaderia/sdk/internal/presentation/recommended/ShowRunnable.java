package com.quaderia.sdk.internal.presentation.recommended;

/**
 * Calls the holder update with true.
 */
final class ShowRunnable implements Runnable {

    final RecommendedAppsController holder;

    ShowRunnable(RecommendedAppsController holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(holder, true);
    }

}
