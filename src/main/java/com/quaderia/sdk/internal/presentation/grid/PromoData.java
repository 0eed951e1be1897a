/*
 * Immutable bundle for one promoted item: title, rounded drawable, image and target. Fields are
 * package-private for the grid classes; DelayedShowRunnable checks target for installation before
 * it ticks a cell.
 */
package com.quaderia.sdk.internal.presentation.grid;

import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.views.RoundedBitmapDrawable;

public final class PromoData {
  final PromotionString title;
  final RoundedBitmapDrawable drawable;
  final PromotionImage image;
  final Target target;
  private final String id;

  public PromoData(String id, PromotionString title, RoundedBitmapDrawable drawable, PromotionImage image, Target target) {
    this.id = id;
    this.drawable = drawable;
    this.title = title;
    this.target = target;
    this.image = image;
  }
}
