/*
 * Sets up the recommended apps pager once, on the first global layout after registration. It
 * detaches itself and may start the bar's toggle animation. It then creates the adapter, attaches
 * it with a scroll listener and moves to the controller's saved page.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.UiUtils;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RecommendedAppsController controller;
    final boolean showImmediately;
    final long timestamp;

    LayoutListener(RecommendedAppsController holder, boolean showImmediately, long timestamp) {
        this.controller = holder;
        this.showImmediately = showImmediately;
        this.timestamp = timestamp;
    }

    @Override
    public final void onGlobalLayout() {
        // Global layout fires on every layout pass, so removing the listener first makes this
        // setup run only once.
        UiUtils.removeGlobalLayoutListener(controller.views.root, this);
        if (this.showImmediately && controller.showRecommended) {
            controller.createToggleAnimation(controller.views.bar, true, 0).start();
        }
        controller.adapter = new RecommendedAppsAdapter(controller.activity, controller.promotion, controller.views.pager, this.timestamp);
        controller.views.pager.setAdapter(controller.adapter);
        controller.views.pager.setOnPageChangeListener(new PageChangeListener(this));
        controller.views.pager.setCurrentItem(controller.currentPage);
    }

}
