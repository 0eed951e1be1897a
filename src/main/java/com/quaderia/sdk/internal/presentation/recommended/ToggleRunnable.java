package com.quaderia.sdk.internal.presentation.recommended;

/**
 * Calls the controller update with the inverse of its hasVisibleItems flag.
 */
final class ToggleRunnable implements Runnable {

    final RecommendedAppsController controller;

    ToggleRunnable(RecommendedAppsController holder) {
        this.controller = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(controller, !controller.hasVisibleItems);
    }

}
