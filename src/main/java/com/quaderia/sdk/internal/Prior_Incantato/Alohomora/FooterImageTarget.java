package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;

/**
 * Top-bar icon target of the second bar: puts the loaded bitmap into its image.
 */
final class FooterImageTarget extends Flipendo {
  final PromoHolder holder;

  FooterImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void Alohomora(String s, View v, Bitmap b, Reducio e) {
    super.Alohomora(s, v, b, e);
    holder.layout.Flipendo.Levicorpus.setImageBitmap(b);
  }
}
