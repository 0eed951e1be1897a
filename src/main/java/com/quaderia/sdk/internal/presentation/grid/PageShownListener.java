package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;

/**
 * Page listener of the grid: the apps of each page the user turns to are marked as shown, as
 * buildPages does for the first page.
 */
final class PageShownListener implements ViewPager.OnPageChangeListener {
  final PromoHolder holder;

  PageShownListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onPageSelected(int page) {
    int perPage = holder.adapter.itemsPerPage;
    // For example, 12 per page, 30 items and page 2 mark indices 24 to 29; Math.min stops at the
    // item count.
    int end = Math.min(holder.items.size(), (page + 1) * perPage);
    for (int i = page * perPage; i < end; i++) {
      // shownKeys is a set, so revisiting a page adds nothing new.
      holder.shownKeys.add(((PromoData) holder.items.get(i)).target.tracking);
    }
  }

  public final void onPageScrolled(int page, float offset, int offsetPixels) {
  }

  public final void onPageScrollStateChanged(int state) {
  }
}
