package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

/**
 * Posted runnable that ticks the item's cell, but only when the check on the activity and
 * target passes.
 */
final class DelayedShowRunnable implements Runnable {
  final PromoItem adapter;
  final PromoData data;
  final com.quaderia.sdk.internal.views.appgrid.TickedIconView cell;

  DelayedShowRunnable(PromoItem adapter, PromoData data, com.quaderia.sdk.internal.views.appgrid.TickedIconView cell) {
    this.adapter = adapter;
    this.data = data;
    this.cell = cell;
  }

  public final void run() {
    if (UiUtils.isTargetInstalled(adapter.activity, data.target)) {
      TaskExecutor.getInstance().runOnMainThread(new ImageLoadCallback(this));
    }
  }
}
