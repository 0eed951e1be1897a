/*
 * Fills the rounded icon drawable, which is already set on the promo image view, with the loaded
 * bitmap. Only success is overridden, so on failure the drawable stays empty.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.graphics.Bitmap;
import android.view.View;

final class PromoImageLoadListener extends com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener {
    final InterstitialController controller;
    final com.quaderia.sdk.internal.views.RoundedBitmapDrawable placeholder;

    PromoImageLoadListener(final InterstitialController controller,
            final com.quaderia.sdk.internal.views.RoundedBitmapDrawable placeholder) {
        this.controller = controller;
        this.placeholder = placeholder;
    }

    @Override
    public final void onLoadingComplete(
            String imageUri, View view, Bitmap loadedImage,
            com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom info) {
        super.onLoadingComplete(imageUri, view, loadedImage, info);
        placeholder.setBitmap(loadedImage);
    }
}
