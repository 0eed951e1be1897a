package com.quaderia.sdk.internal.views.recommended_apps;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;

final class ImageBitmapListener extends com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo {
    final RecommendedAppView owner;

    ImageBitmapListener(RecommendedAppView view) {
        this.owner = view;
    }

    @Override
    public final void Alohomora(String uri, View view, Bitmap bitmap, Reducio loadedImage) {
        // Calls the superclass first, then shows the bitmap in the owning view's image, not in the
        // view argument.
        super.Alohomora(uri, view, bitmap, loadedImage);
        owner.image.setImageBitmap(bitmap);
    }
}
