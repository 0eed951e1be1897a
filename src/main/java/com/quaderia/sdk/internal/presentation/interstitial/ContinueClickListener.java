/*
 * Sends a tap on the continue text through the controller's back handling, so the screen closes
 * only after the countdown is done and before any dismissal.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
    final InterstitialController controller;

    ContinueClickListener(final InterstitialController controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        controller.onBackPressed();
    }
}
