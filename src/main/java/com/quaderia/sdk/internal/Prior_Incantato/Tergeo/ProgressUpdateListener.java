package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Glisseo;

/**
 * Called on each animation frame to push the remaining playback time into the progress drawable.
 */
final class ProgressUpdateListener implements Glisseo.Orchideous {
    final PromotionController controller;
    ProgressUpdateListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void Alohomora(Glisseo animation) {
        com.quaderia.sdk.internal.views.Tergeo drawable = controller.progressDrawable;
        long position = controller.views.videoView.getCurrentPosition();
        // Remaining time is the total duration minus the current playback position
        drawable.remaining = drawable.total - position;
        controller.progressDrawable.invalidateSelf();
    }
}
