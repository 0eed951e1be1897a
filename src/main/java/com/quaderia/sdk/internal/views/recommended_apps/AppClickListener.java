package com.quaderia.sdk.internal.views.recommended_apps;

import android.view.View;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.promotion.PromotionActivity;

/**
 * Listener of click on the RecommendedAppView.
 */
final class AppClickListener implements View.OnClickListener {
    final PromotionActivity activity;
    final RecommendedAppsPromotion.RecommendedApp app;
    final int position;
    final RecommendedAppView owner;

    AppClickListener(RecommendedAppView owner, PromotionActivity promotionActivity, RecommendedAppsPromotion.RecommendedApp recommendedApp, int index) {
        this.owner = owner;
        this.activity = promotionActivity;
        this.app = recommendedApp;
        this.position = index;
    }

    /**
     * Passes the app's target value and the index given at bind time to the activity.
     */
    @Override
    public final void onClick(final View v) {
        this.activity.resolveAppClick(app.target, position);
    }
}
