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
    public final void onScrollStateChanged(int i) {
        // Scrolling has settled
        if (i == 0) {
            this.owner.holder.adapter.markSeen(this.owner.holder.views.pager.getCurrentItem());
            if (this.owner.holder.hasVisibleItems) {
                // The counter shows the count from promotion; when it is zero or less, the holder is
                // called with true.
                this.owner.holder.views.holder.badgeCount.setText(Integer.toString(this.owner.holder.promotion.getBadgeCount()));
                if (this.owner.holder.promotion.getBadgeCount() <= 0) {
                    this.owner.holder.hideViews(true);
                }
            }
        }
    }

}
