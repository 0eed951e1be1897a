package com.quaderia.sdk.internal.presentation.recommended;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Runs once after the first layout, then builds the pager adapter, when the views have their
 * sizes.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RecommendedAppsController holder;
    final boolean showImmediately;
    final long timestamp;

    LayoutListener(RecommendedAppsController holder, boolean showImmediately, long timestamp) {
        this.holder = holder;
        this.showImmediately = showImmediately;
        this.timestamp = timestamp;
    }

    @Override
    public final void onGlobalLayout() {
        // Detached first so the adapter is never built twice on later layout passes.
        UiUtils.removeGlobalLayoutListener(holder.views.root, this);
        if (this.showImmediately && holder.showRecommended) {
            holder.createToggleAnimation(holder.views.holder, true, 0).start();
        }
        holder.adapter = new RecommendedAppsAdapter(holder.activity, holder.promotion, holder.views.pager, this.timestamp);
        holder.views.pager.setAdapter(holder.adapter);
        holder.views.pager.setOnPageChangeListener(new PageChangeListener(this));
        // Restores the page that was selected before.
        holder.views.pager.setCurrentItem(holder.currentPage);
    }

}
