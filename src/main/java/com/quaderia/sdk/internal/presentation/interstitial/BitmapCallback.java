/*
 * Receives the blurred bitmap from a BlurredBackground and sets it, wrapped in a BitmapDrawable,
 * as the background of the controller's pager wrapper view.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.quaderia.sdk.internal.utils.UiUtils;

final class BitmapCallback implements BlurredBackground.BlurListener {
    final InterstitialController controller;

    BitmapCallback(final InterstitialController controller) {
        this.controller = controller;
    }

    public final void onBlurred(Bitmap bitmap) {
        UiUtils.setBackground(controller.views.pagerWrapper, new BitmapDrawable(controller.activity.getResources(), bitmap));
    }
}
