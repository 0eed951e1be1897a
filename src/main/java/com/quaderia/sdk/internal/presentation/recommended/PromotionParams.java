/*
 * Holds the settings for showing a recommended-apps promotion: the two display flags, the bar
 * height and the context. It also holds the screen density taken from that context. Only the
 * promotion field can be reassigned.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;

public final class PromotionParams {

    public RecommendedAppsPromotion promotion;
    public final boolean showRecommended;
    public final boolean showBottom;
    public final int barHeight;

    public final Context context;
    public final float density;

    public PromotionParams(Context context, boolean showRecommended, boolean showBottom, int barHeight) {
        this.context = context;
        // Density is read once here, so later changes to the display metrics are not picked up.
        this.density = context.getResources().getDisplayMetrics().density;
        this.showRecommended = showRecommended;
        this.showBottom = showBottom;
        this.barHeight = barHeight;
    }
}
