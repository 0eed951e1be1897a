package com.quaderia.sdk.internal.presentation.media;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.MediaPromotion;

/** Holds the context, display density and data of a promotion. */
public final class PromotionHolder {

    public final Context context;
    public final float density;

    /** The position of this promotion. */
    public int orientation;

    /** The data of this promotion. */
    public MediaPromotion promotion;

    public PromotionHolder(Context context) {
        this.context = context;
        // Density is read once at construction, so a later change to the display metrics is not
        // reflected here.
        this.density = context.getResources().getDisplayMetrics().density;
    }

}
