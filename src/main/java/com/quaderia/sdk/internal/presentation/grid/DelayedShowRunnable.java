package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

/**
 * Posted runnable that starts an image load for the item, but only when the check on the
 * activity and target passes.
 */
final class DelayedShowRunnable implements Runnable {
  final PromoItem adapter;
  final PromoData data;
  final com.quaderia.sdk.internal.views.appgrid.TickedIconView cell;

  DelayedShowRunnable(PromoItem item, PromoData data, com.quaderia.sdk.internal.views.appgrid.TickedIconView viewHolder) {
    this.adapter = item;
    this.data = data;
    this.cell = viewHolder;
  }

  public final void run() {
    if (UiUtils.isTargetInstalled(adapter.activity, data.target)) {
      TaskExecutor.getInstance().runOnMainThread(new ImageLoadCallback(this));
    }
  }
}
