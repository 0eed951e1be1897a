/*
 * Image-loader callback that sets the finished bitmap on its RecommendedAppView's image after the
 * base class handles completion; the view argument passed by the loader is not used.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;

final class ImageBitmapListener extends com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener {
    final RecommendedAppView owner;

    ImageBitmapListener(RecommendedAppView view) {
        this.owner = view;
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap, LoadedFrom loadedFrom) {
        super.onLoadingComplete(uri, view, bitmap, loadedFrom);
        owner.image.setImageBitmap(bitmap);
    }
}
