/*
 * Replays a video promotion from the start when the play button is tapped, recording a fresh
 * presentation time and impression before switching the screen back to playback.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.view.View;

import com.quaderia.sdk.internal.XplodeCore;

final class PlayClickListener implements View.OnClickListener {
    final PromotionController controller;
    PlayClickListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onClick(View v) {
        controller.openTime = System.currentTimeMillis();
        controller.activity.setPresentedTime(controller.openTime);

        XplodeCore.getInstance();
        XplodeCore.getPromotionManager().sendMediaImpression(controller.activity.getBreakpoint(), controller.openTime, controller.isVideo);

        controller.views.root.setBackgroundColor(controller.activity.getResources().getColor(android.R.color.black));
        controller.views.countdownText.setVisibility(View.INVISIBLE);
        controller.views.playButton.setVisibility(View.INVISIBLE);
        controller.views.videoView.setVisibility(View.VISIBLE);
        // Seeking to zero makes the replay ignore any saved position; the countdown text and play
        // button stay hidden until the completion listener shows them again.
        controller.views.videoView.seekTo(0);

        controller.views.videoView.start();
    }
}
