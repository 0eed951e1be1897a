package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;

/**
 * Footer image target: puts the loaded bitmap into the primary view's image.
 */
final class PrimaryImageTarget extends Flipendo {
  final PromoHolder holder;

  PrimaryImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void Alohomora(String s, View v, Bitmap b, Reducio e) {
    super.Alohomora(s, v, b, e);
    // Runs after the base class has handled the bitmap.
    holder.layout.Tergeo.Levicorpus.setImageBitmap(b);
  }
}
