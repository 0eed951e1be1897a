package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;

/**
 * Top-bar icon target of the second bar: puts the loaded bitmap into its image.
 */
final class FooterImageTarget extends SimpleImageLoadingListener {
  final PromoHolder holder;

  FooterImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onLoadingComplete(String s, View v, Bitmap b, LoadedFrom e) {
    super.onLoadingComplete(s, v, b, e);
    // Writes to secondaryView's icon whatever view was handed to the loader.
    holder.layout.secondaryView.icon.setImageBitmap(b);
  }
}
