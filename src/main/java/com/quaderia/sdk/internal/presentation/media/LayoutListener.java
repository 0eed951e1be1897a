/*
 * Waits for one global layout of the root, removes itself so it runs only once, then calls
 * layoutThumbnail on the controller after the views have their sizes.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.UiUtils;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PromotionController controller;
    LayoutListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void onGlobalLayout() {
        UiUtils.removeGlobalLayoutListener(controller.views.root, this);
        controller.layoutThumbnail();
    }
}
