/*
 * Routes taps on the countdown text to the controller's back handling, so a tap closes the
 * promotion only when back would.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.view.View;

final class CountdownClickListener implements View.OnClickListener {
    final PromotionController controller;
    CountdownClickListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onClick(View v) {
        controller.onBackPressed();
    }
}
