/*
 * Receives the result of an image load and shows the bitmap in the footerLogo view of the holder.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;

/**
 * Footer logo target: puts the loaded bitmap into the footer's image.
 */
final class SecondaryImageTarget extends SimpleImageLoadingListener {
  final PromoHolder holder;

  SecondaryImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  /**
   * The view the loader passes is ignored; after the base class handling, the bitmap always goes
   * to footerLogo.
   */
  public final void onLoadingComplete(String s, View v, Bitmap b, LoadedFrom e) {
    super.onLoadingComplete(s, v, b, e);
    holder.layout.footerLogo.setImageBitmap(b);
  }
}
