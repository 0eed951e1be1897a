package com.quaderia.sdk.internal.presentation.recommended;

import android.view.View;

/**
 * Moves the pager to the clicked page; the page index is read from the view tag set by RecommendedAppsAdapter.
 */
final class PageClickListener implements View.OnClickListener {

    final RecommendedAppsAdapter adapter;

    PageClickListener(RecommendedAppsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer, or this cast throws.
        adapter.pager.smoothScrollToItem((Integer) view.getTag());
    }

}
