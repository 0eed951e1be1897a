package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;

/**
 * Sends an app click for one promo item to the activity, with that item's target and its
 * position.
 */
final class AppClickListener implements View.OnClickListener {
  final PromoItem adapter;
  final PromoData data;
  final int position;

  AppClickListener(PromoItem item, PromoData data, int position) {
    this.adapter = item;
    this.data = data;
    this.position = position;
  }

  public final void onClick(View v) {
    adapter.activity.resolveAppClick(data.target, position);
  }
}
