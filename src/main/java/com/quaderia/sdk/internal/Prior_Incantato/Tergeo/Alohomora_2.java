package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.MediaPromotion;

/** Holds the context, display density and data of a promotion. */
public final class Alohomora_2 {

    public final Context Alohomora;
    public final float Orchideous;

    /** The position of this promotion. */
    public int Flipendo;

    /** The data of this promotion. */
    public MediaPromotion Tergeo;

    public Alohomora_2(Context context) {
        this.Alohomora = context;
        // Density is read once at construction, so a later change to the display metrics is not
        // reflected here.
        this.Orchideous = context.getResources().getDisplayMetrics().density;
    }

}
