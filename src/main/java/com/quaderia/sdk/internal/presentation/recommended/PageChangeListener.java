package com.quaderia.sdk.internal.presentation.recommended;

import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

/**
 * Marks the apps on screen as seen once scrolling stops.
 */
final class PageChangeListener extends RecommendedAppsViewPager.ScrollStateListener {

    final LayoutListener owner;

    PageChangeListener(LayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // Scrolling has settled
        if (state == 0) {
            this.owner.controller.adapter.markSeen(this.owner.controller.views.pager.getCurrentItem());
            if (this.owner.controller.hasVisibleItems) {
                // The counter shows the count from promotion; when it is zero or less, the controller is
                // called with true.
                this.owner.controller.views.bar.badgeCount.setText(Integer.toString(this.owner.controller.promotion.getBadgeCount()));
                if (this.owner.controller.promotion.getBadgeCount() <= 0) {
                    this.owner.controller.hideViews(true);
                }
            }
        }
    }

}
