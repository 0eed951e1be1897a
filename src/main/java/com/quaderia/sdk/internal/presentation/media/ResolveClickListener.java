package com.quaderia.sdk.internal.presentation.media;

import android.view.View;

/**
 * Click listener that forwards a view click to the holder's app-click resolution, passing the
 * holder's own stored value.
 */
final class ResolveClickListener implements View.OnClickListener {
    final PromotionController holder;

    ResolveClickListener(PromotionController holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        this.holder.activity.resolveAppClick(this.holder.promotion.target);
    }
}
