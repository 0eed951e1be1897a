/*
 * Hands the bitmap from a finished image load to a RoundedBitmapDrawable created beforehand, so
 * any view already showing that drawable picks up the image when it arrives.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;
import com.quaderia.sdk.internal.views.RoundedBitmapDrawable;

final class BitmapConsumerTarget extends SimpleImageLoadingListener {
  final PromoHolder holder;
  final RoundedBitmapDrawable drawable;

  BitmapConsumerTarget(PromoHolder holder, RoundedBitmapDrawable drawable) {
    this.holder = holder;
    this.drawable = drawable;
  }

  public final void onLoadingComplete(String s, View v, Bitmap b, LoadedFrom e) {
    super.onLoadingComplete(s, v, b, e);
    // The drawable object is never replaced, only given its bitmap, after the superclass handler
    // has run.
    drawable.setBitmap(b);
  }
}
