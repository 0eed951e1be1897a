/*
 * Runnable that calls endSettle and then populate on the RecommendedAppsViewPager given at
 * construction.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

final class PagerUpdateTask implements Runnable {
    final RecommendedAppsViewPager pager;

    PagerUpdateTask(RecommendedAppsViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void run() {
        pager.endSettle();
        pager.populate();
    }
}
