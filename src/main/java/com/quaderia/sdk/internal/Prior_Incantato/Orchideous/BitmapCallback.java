package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.quaderia.sdk.internal.utils.UiUtils;

final class BitmapCallback implements Alohomora_2.Alohomora_3 {
    final InterstitialController controller;

    BitmapCallback(final InterstitialController controller) {
        this.controller = controller;
    }

    /**
     * Sets the rendered carousel bitmap as the background of the pager wrapper.
     */
    public final void Alohomora(Bitmap bitmap) {
        UiUtils.setBackground(controller.views.pagerWrapper, new BitmapDrawable(controller.activity.getResources(), bitmap));
    }
}
