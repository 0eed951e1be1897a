/*
 * Keeps the progress ring in step with real playback on each animation frame, ignoring the
 * animated value and reading the video's current position instead.
 */
package com.quaderia.sdk.internal.presentation.media;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;

final class ProgressUpdateListener implements ValueAnimatorCompat.UpdateListener {
    final PromotionController controller;
    ProgressUpdateListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animation) {
        com.quaderia.sdk.internal.views.CountdownDrawable drawable = controller.progressDrawable;
        long position = controller.views.videoView.getCurrentPosition();
        // Remaining time is the total duration minus the current playback position
        drawable.remaining = drawable.total - position;
        // E.g. total 30000 and position 12000 leave 18000 ms; the drawable is then redrawn to show
        // it.
        controller.progressDrawable.invalidateSelf();
    }
}
