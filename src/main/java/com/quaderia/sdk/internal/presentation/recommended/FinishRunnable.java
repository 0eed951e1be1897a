/*
 * Finishes the activity of the listener's controller and passes 0 for both transition animations,
 * so the activity closes without an exit animation.
 */
package com.quaderia.sdk.internal.presentation.recommended;

final class FinishRunnable implements Runnable {
    final HideAfterStartListener listener;

    FinishRunnable(HideAfterStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.activity.finish();
        listener.controller.activity.overridePendingTransition(0, 0);
    }
}
