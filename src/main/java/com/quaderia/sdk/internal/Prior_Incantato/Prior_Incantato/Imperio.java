package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;

public final class Imperio {

    /**
     * The only field that can change after construction.
     */
    public RecommendedAppsPromotion Prior_Incantato;
    public final boolean Tergeo;
    public final boolean Flipendo;
    public final int Levicorpus;

    public final Context Alohomora;
    public final float Orchideous;

    public Imperio(Context context, boolean showRecommended, boolean showBottom, int barHeight) {
        this.Alohomora = context;
        // The density is read once here; later changes to the display metrics are not picked up.
        this.Orchideous = context.getResources().getDisplayMetrics().density;
        this.Tergeo = showRecommended;
        this.Flipendo = showBottom;
        this.Levicorpus = barHeight;
    }
}
