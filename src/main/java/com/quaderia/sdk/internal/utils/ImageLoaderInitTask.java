package com.quaderia.sdk.internal.utils;

import android.content.Context;

/**
 * Configures the image loader, then opens the gate that ImageLoaderSetup.awaitInit callers wait on.
 */
final class ImageLoaderInitTask implements Runnable {
    final Context context;

    ImageLoaderInitTask(Context context) {
        this.context = context;
    }

    public final void run() {
        try {
            // This runs on the background thread queued by ImageLoaderSetup.init, not on the
            // caller's thread.
            com.quaderia.sdk.dependencies.imageloader.core.ImageLoader.getInstance().init(ImageLoaderSetup.createConfig(this.context));
        } finally {
            // Opened even when the setup fails, so no caller blocks forever.
            ImageLoaderSetup.gate.open();
        }
    }
}
