package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.graphics.Bitmap;
import android.view.View;

final class PromoImageLoadListener extends com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo {
    final InterstitialController controller;
    final com.quaderia.sdk.internal.views.Ennervate placeholder;

    PromoImageLoadListener(final InterstitialController controller,
            final com.quaderia.sdk.internal.views.Ennervate placeholder) {
        this.controller = controller;
        this.placeholder = placeholder;
    }

    @Override
    public final void Alohomora(
            String imageUri, View view, Bitmap loadedImage,
            com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio info) {
        super.Alohomora(imageUri, view, loadedImage, info);
        // The decoded thumbnail replaces the placeholder drawable created at the same size.
        placeholder.Alohomora(loadedImage);
    }
}
