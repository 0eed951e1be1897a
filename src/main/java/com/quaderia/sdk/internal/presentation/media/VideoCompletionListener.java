/*
 * Switches a video promotion to its end screen when playback completes: the overlay is hidden, the
 * promotion background, countdown text, thumbnail and play button return, and the video view is
 * hidden.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents.VideoFinished;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PromotionController controller;
    VideoCompletionListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onCompletion(MediaPlayer mp) {
        controller.hideProgressOverlay();
        controller.views.progressOverlay.setVisibility(View.INVISIBLE);
        controller.views.root.setBackgroundColor(controller.promotion.backgroundColor);
        controller.views.countdownText.setVisibility(View.VISIBLE);
        controller.views.thumbnail.setVisibility(View.VISIBLE);
        controller.views.videoView.setVisibility(View.INVISIBLE);
        controller.views.playButton.setVisibility(View.VISIBLE);
        // Set before starting the countdown so onBackPressed and onResume see playback as
        // finished; the countdown continues from countdownMillis, so a replay does not reset it.
        controller.videoFinished = true;
        if (!controller.countdownDone) {
            controller.startCountdown(controller.countdownMillis);
        }
        XplodeBus.bus()
                .post(new VideoFinished(controller.activity.getBreakpoint().id));
    }
}
