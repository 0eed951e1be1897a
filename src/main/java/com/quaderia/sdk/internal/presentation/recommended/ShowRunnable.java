/*
 * Lets RecommendedAppsController.updateBadge(controller, true) be handed off as a Runnable that
 * holds only the controller.
 */
package com.quaderia.sdk.internal.presentation.recommended;

/**
 * Calls the controller update with true.
 */
final class ShowRunnable implements Runnable {

    final RecommendedAppsController controller;

    ShowRunnable(RecommendedAppsController holder) {
        this.controller = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(controller, true);
    }

}
