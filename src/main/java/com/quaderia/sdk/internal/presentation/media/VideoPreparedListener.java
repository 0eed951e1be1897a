/*
 * Starts the playback progress ring once the video is prepared. It swaps the thumbnail for the
 * progress overlay, backs it with a drawable built from the video duration, screen density and a
 * translucent black, and runs a linear animation over the playback time still left. The
 * animation's update and end listeners redraw and then hide the ring, and a VideoStarted event is
 * posted.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents.VideoStarted;
import com.quaderia.sdk.internal.utils.UiUtils;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PromotionController controller;
    VideoPreparedListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onPrepared(MediaPlayer mediaPlayer) {
        controller.views.thumbnail.setVisibility(View.INVISIBLE);
        controller.views.progressOverlay.setVisibility(View.VISIBLE);

        int durationMs = mediaPlayer.getDuration();
        float density = controller.activity.getResources().getDisplayMetrics().density;
        // An alpha of 90 out of 255 makes the black tint about 35% opaque.
        controller.progressDrawable = new com.quaderia.sdk.internal.views.CountdownDrawable(durationMs, density,
                Color.argb(90, 0, 0, 0));
        UiUtils.setBackground(controller.views.progressOverlay, controller.progressDrawable);

        final int fromMs;
        if (controller.savedPosition != -1) {
            fromMs = controller.savedPosition;
        } else {
            fromMs = 0;
        }
        controller.progressAnimation = ValueAnimatorCompat.ofInt(new int[]{fromMs, durationMs});
        // The animation lasts only the unplayed part: a duration of 30000 with savedPosition 12000
        // runs for 18000 ms.
        controller.progressAnimation.setDuration(durationMs - fromMs);
        controller.progressAnimation.setInterpolator(new LinearInterpolator());
        controller.progressAnimation.addUpdateListener(new ProgressUpdateListener(controller));
        controller.progressAnimation.addListener(new ProgressAnimationEndListener(controller));
        controller.progressAnimation.start();
        XplodeBus.bus()
                .post(new VideoStarted(controller.activity.getBreakpoint().id));
    }
}
