package com.quaderia.sdk.internal.presentation.media;

import android.view.View;

/**
 * Click listener that forwards a view click to the controller's app-click resolution, passing the
 * controller's own stored value.
 */
final class ResolveClickListener implements View.OnClickListener {
    final PromotionController controller;

    ResolveClickListener(PromotionController holder) {
        this.controller = holder;
    }

    public final void onClick(View view) {
        this.controller.activity.resolveAppClick(this.controller.promotion.target);
    }
}
