/*
 * Appends one fetched page of recommended apps to the adapter. It binds the loading view to the
 * page's first app before the list grows, then notifies the adapter's observers.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;

import java.util.List;

final class AddAppsRunnable implements Runnable {

    final RecommendedAppsAdapter adapter;
    final RecommendedAppsPromotion promotion;
    final List list;

    AddAppsRunnable(RecommendedAppsAdapter adapter, RecommendedAppsPromotion promotion, List list) {
        this.adapter = adapter;
        this.promotion = promotion;
        this.list = list;
    }

    @Override
    public final void run() {
        // Pages are zero-based here. With pageCount 3, page 2 gives 2 + 1 == 3, so paging stops
        // after this page.
        if (this.promotion.page + 1 == this.promotion.pageCount) {
            this.adapter.hasMorePages = false;
        }
        // The list must be non-empty, because get(0) throws otherwise.
        RecommendedAppsPromotion.RecommendedApp recommendedApp = (RecommendedAppsPromotion.RecommendedApp) this.list.get(0);
        this.adapter.activity.getBreakpoint();
        // size() is read before addAll, so it is the index where the new page starts.
        this.adapter.loadingView.bind(this.adapter.activity, recommendedApp, this.adapter.apps.size());
        this.adapter.apps.addAll(this.list);
        this.adapter.dataSetObservable.notifyChanged();
    }

}
