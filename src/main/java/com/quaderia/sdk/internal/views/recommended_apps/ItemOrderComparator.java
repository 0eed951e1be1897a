package com.quaderia.sdk.internal.views.recommended_apps;

import java.util.Comparator;

/**
 * Comparator of pager items.
 */
final class ItemOrderComparator implements Comparator {
    /**
     * Sorts items by ascending position value; the subtraction assumes values far from int
     * overflow.
     */
    @Override public final int compare(final Object obj1, final Object obj2) {
        RecommendedAppsViewPager.ItemInfo ii1 = (RecommendedAppsViewPager.ItemInfo) obj1;
        RecommendedAppsViewPager.ItemInfo ii2 = (RecommendedAppsViewPager.ItemInfo) obj2;
        return ii1.position - ii2.position;
    }
}
