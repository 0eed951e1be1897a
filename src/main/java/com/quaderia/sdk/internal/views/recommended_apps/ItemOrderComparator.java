package com.quaderia.sdk.internal.views.recommended_apps;

import java.util.Comparator;

/**
 * Comparator of pager items.
 */
final class ItemOrderComparator implements Comparator {
    /**
     * Sorts items by ascending Orchideous value; the subtraction assumes values far from int
     * overflow.
     */
    @Override public final int compare(final Object obj1, final Object obj2) {
        RecommendedAppsViewPager.Orchideous ii1 = (RecommendedAppsViewPager.Orchideous) obj1;
        RecommendedAppsViewPager.Orchideous ii2 = (RecommendedAppsViewPager.Orchideous) obj2;
        return ii1.Orchideous - ii2.Orchideous;
    }
}
