/*
 * Merges a badge-update response into the controller's promotion and then refreshes the
 * controller's badge. A readMap entry set to true marks the first app with that tracking id as
 * read. Entries set to false never clear a flag.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import com.quaderia.sdk.internal.events.PromotionEvents.BadgesUpdated;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;

import com.quaderia.sdk.internal.utils.Logger;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a server response to the promotion: badge data and the per-app read flags, then
 * refreshes the controller.
 */
final class BadgeRunnable implements Runnable {

    final RecommendedAppsController controller;
    final BadgesUpdated response;

    BadgeRunnable(RecommendedAppsController holder, BadgesUpdated response) {
        this.controller = holder;
        this.response = response;
    }

    @Override
    public final void run() {
        RecommendedAppsPromotion recommendedAppsPromotion = controller.promotion;
        JSONObject json = this.response.response;
        // A JSONException stops parsing where it occurs, but changes applied before it are kept.
        try {
            if (json.has("badge")) {
                recommendedAppsPromotion.setBadge(json.getJSONObject("badge"));
            }
            JSONObject readMap = json.optJSONObject("readMap");
            if (readMap != null) {
                Iterator keys = readMap.keys();
                while (keys.hasNext()) {
                    String trackingId = (String) keys.next();
                    // getBoolean throws for a value that is not a boolean, which ends the whole
                    // readMap loop.
                    if (readMap.getBoolean(trackingId)) {
                        Iterator it = recommendedAppsPromotion.apps.iterator();
                        while (it.hasNext()) {
                            RecommendedAppsPromotion.RecommendedApp recommendedApp = (RecommendedAppsPromotion.RecommendedApp) it.next();
                            if (recommendedApp.target.tracking.equals(trackingId)) {
                                if (!recommendedApp.read) {
                                    recommendedApp.read = true;
                                }
                                // Only the first app with this tracking id is updated. A later app
                                // with the same id keeps its flag.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.debug("Error parsing badge JSON: " + e.getMessage());
        }
        // Sits outside the try block, so the badge is refreshed even when parsing failed partway.
        RecommendedAppsController.updateBadge(controller, !controller.hasVisibleItems);
    }

}
