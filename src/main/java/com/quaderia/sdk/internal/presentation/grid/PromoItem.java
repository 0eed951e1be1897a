package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.quaderia.sdk.internal.views.appgrid.TickedIconView;
import com.quaderia.sdk.internal.views.appgrid.AppGrid;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.List;

/**
 * Pager adapter of the grid screen: page p holds the items from p * itemsPerPage on, one cell
 * each. A cell opens its app through the activity and gets a tick once the app is found installed.
 */
final class PromoItem extends com.quaderia.sdk.dependencies.v4.view.PagerAdapter {
  /**
   * The breakpoint argument is not kept. itemsPerPage must be above zero, because getCount divides
   * by it.
   */
  final PromotionActivity activity;
  final List<PromoData> items;
  final int itemsPerPage;

  PromoItem(PromotionActivity controller, Breakpoint breakpoint, List<PromoData> items, int itemsPerPage) {
    this.activity = controller;
    this.items = items;
    this.itemsPerPage = itemsPerPage;
  }

  @Override
  public final int getCount() {
    // Rounded up, so a last page that is not full still counts.
    return (items.size() + itemsPerPage - 1) / itemsPerPage;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int page) {
    AppGrid grid = new AppGrid(activity);
    // The end is capped at the list size, so the last page can hold fewer cells. For example, 10
    // items at 4 per page give page 2 positions 8 and 9.
    int end = Math.min(items.size(), (page + 1) * itemsPerPage);
    for (int position = page * itemsPerPage; position < end; position++) {
      PromoData data = items.get(position);
      TickedIconView cell = new TickedIconView(activity, data.title.text, data.title.color, data.drawable);
      // The listener gets the position in the whole list, not the index within the page.
      cell.setOnClickListener(new AppClickListener(this, data, position));
      grid.addView(cell);
      // The installed check asks the package manager, so it runs off the main thread.
      TaskExecutor.getInstance().runInBackground(new DelayedShowRunnable(this, data, cell));
    }
    container.addView(grid);
    return grid;
  }

  /**
   * The grid returned by instantiateItem is both the page key and its view, so removal and the
   * identity check use it directly.
   */
  @Override
  public final void destroyItem(ViewGroup container, Object page) {
    container.removeView((View) page);
  }

  @Override
  public final boolean isViewFromObject(View view, Object page) {
    return view == page;
  }
}
