package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

/**
 * Posted runnable that starts an image load for the item, but only when the check on the
 * controller and target passes.
 */
final class DelayedShowRunnable implements Runnable {
  final PromoItem item;
  final PromoData data;
  final com.quaderia.sdk.internal.views.appgrid.TickedIconView viewHolder;

  DelayedShowRunnable(PromoItem item, PromoData data, com.quaderia.sdk.internal.views.appgrid.TickedIconView viewHolder) {
    this.item = item;
    this.data = data;
    this.viewHolder = viewHolder;
  }

  public final void run() {
    if (UiUtils.isTargetInstalled(item.controller, data.target)) {
      TaskExecutor.getInstance().runOnMainThread(new ImageLoadCallback(this));
    }
  }
}
