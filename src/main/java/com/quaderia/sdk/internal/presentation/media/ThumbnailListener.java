/*
 * Reacts to the thumbnail image load. Either outcome shows the countdown text for image
 * promotions; only a completed load hides the progress bar, starts the countdown when playback is
 * finished and the countdown is not done, and marks the thumbnail loaded.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.graphics.Bitmap;
import android.view.View;

final class ThumbnailListener extends com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener {
    final PromotionController controller;
    ThumbnailListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view,
            com.quaderia.sdk.dependencies.imageloader.core.load.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (!controller.isVideo)
            controller.views.countdownText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,
            com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom loadedFrom) {
        super.onLoadingComplete(imageUri, view, loadedImage, loadedFrom);
        if (!controller.isVideo)
            controller.views.countdownText.setVisibility(View.VISIBLE);
        controller.views.progressBar.setVisibility(View.INVISIBLE);
        if (controller.videoFinished && !controller.countdownDone) {
            controller.startCountdown(controller.countdownMillis);
        }
        // Set after the start check, so onResume can restart the countdown after later pauses.
        controller.thumbnailLoaded = true;
    }
}
