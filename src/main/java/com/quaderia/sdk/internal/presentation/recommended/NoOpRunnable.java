/*
 * Runnable whose run method does nothing; onBackPressed hands one to the background task executor.
 */
package com.quaderia.sdk.internal.presentation.recommended;

final class NoOpRunnable implements Runnable {
    final RecommendedAppsController controller;

    NoOpRunnable(RecommendedAppsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // do nothing
    }
}
