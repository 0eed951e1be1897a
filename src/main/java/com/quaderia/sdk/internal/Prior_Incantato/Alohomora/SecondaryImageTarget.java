package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;

/**
 * Footer logo target: puts the loaded bitmap into the footer's image.
 */
final class SecondaryImageTarget extends Flipendo {
  final PromoHolder holder;

  SecondaryImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void Alohomora(String s, View v, Bitmap b, Reducio e) {
    super.Alohomora(s, v, b, e);
    holder.layout.secondaryImage.setImageBitmap(b);
  }
}
