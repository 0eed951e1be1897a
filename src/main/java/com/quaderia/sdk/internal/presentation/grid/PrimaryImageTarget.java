/*
 * When the top-bar icon load completes, the superclass handler runs first and the bitmap is then
 * set on the icon view of the primary bar.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;

final class PrimaryImageTarget extends SimpleImageLoadingListener {
  final PromoHolder holder;

  PrimaryImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onLoadingComplete(String s, View v, Bitmap b, LoadedFrom e) {
    super.onLoadingComplete(s, v, b, e);
    holder.layout.primaryView.icon.setImageBitmap(b);
  }
}
