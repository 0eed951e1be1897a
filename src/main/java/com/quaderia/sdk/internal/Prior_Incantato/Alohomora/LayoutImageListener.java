package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Incendio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Prior_Incantato;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.Scruge;
import com.quaderia.sdk.internal.views.Ennervate;
import com.quaderia.sdk.internal.views.Incarcerous;

/**
 * Global layout listener that, on the first layout pass of the promo screen, queues the icon,
 * background, secondary and footer image loads and then starts the views and animations.
 */
final class LayoutImageListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PromoHolder holder;
  final boolean animate;

  LayoutImageListener(PromoHolder holder, boolean animate) {
    this.holder = holder;
    this.animate = animate;
  }

  public final void onGlobalLayout() {
    // Unregisters itself first, so later layout passes do not queue the same image loads again.
    Scruge.Alohomora(holder.layout.Alohomora, this);
    // The pager is only moved to the saved page once layout has run, so it reopens on the page the
    // holder recorded.
    PromoHolder.buildPages(holder, !animate);
    holder.layout.Reducio.setCurrentItem(holder.selectedPage);
    int iconSize = com.quaderia.sdk.internal.views.Alohomora.Dimens.iconSize(holder.activity);
    // The icon drawable goes on the logo at once and gets its bitmap later through the target, so
    // the logo has content before the load finishes.
    Ennervate iconDrawable = new Ennervate(holder.activity.getResources(), iconSize);
    holder.layout.logo.setImageDrawable(iconDrawable);
    Tergeo_2.Alohomora_2 iconOptionsBuilder = new Tergeo_2.Alohomora_2();
    iconOptionsBuilder.Incarcerous = true;
    iconOptionsBuilder.Incendio = true;
    Tergeo_2 iconOptions = iconOptionsBuilder.Alohomora();
    PromotionImage iconImage = holder.promotion.productIcon;
    Oppugno iconRequest;
    // When the image's flag is set, the request is built from three fields plus one more, instead
    // of from the single value used in the else branch.
    if (iconImage.Silencio) {
      Oppugno.Alohomora_2 iconRequestBuilder =
          new Oppugno.Alohomora_2(iconImage.Alohomora, iconImage.Tergeo, iconImage.Flipendo);
      iconRequestBuilder.Ennervate = true;
      iconRequest = iconRequestBuilder.Alohomora(iconImage.Incendio).Alohomora();
    }
    else {
      iconRequest = new Oppugno.Alohomora_2(iconImage.Alohomora).Alohomora();
    }
    Prior_Incantato iconTask = new Incendio(iconRequest, iconSize, iconSize,
        com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno.Alohomora);
    iconTask.Orchideous = iconOptions;
    iconTask.Flipendo = new BitmapConsumerTarget(holder, iconDrawable);
    // Every task goes into the holder's loader list, so the holder owns all the loads this pass
    // starts.
    holder.loaders.add(iconTask);

    int orientation = holder.activity.getResources().getConfiguration().orientation;
    // Without an image for the current orientation, no background load is queued and the view gets
    // a flat grey background.
    if (holder.promotion.Alohomora(orientation) != null) {
      PromotionImage backgroundImage = holder.promotion.Alohomora(orientation);
      // Opaque dark grey placeholder, shown until the loaded bitmap replaces it.
      holder.layout.backgroundImage.setImageDrawable(new ColorDrawable(Color.argb(255, 79, 79, 79)));

      Tergeo_2.Alohomora_2 backgroundOptionsBuilder = new Tergeo_2.Alohomora_2();
      backgroundOptionsBuilder.Incarcerous = true;
      backgroundOptionsBuilder.Incendio = true;
      backgroundOptionsBuilder.Imperio = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo.Orchideous();
      Tergeo_2 backgroundOptions = backgroundOptionsBuilder.Alohomora();
      Oppugno backgroundRequest;
      if (backgroundImage.Silencio) {
        backgroundRequest = new Oppugno.Alohomora_2(backgroundImage.Alohomora, backgroundImage.Tergeo, backgroundImage.Flipendo)
            .Alohomora(backgroundImage.Incendio).Alohomora();
      }
      else {
        backgroundRequest = new Oppugno.Alohomora_2(backgroundImage.Alohomora).Alohomora();
      }

      // The background is requested at the size returned for the activity, element 0 and element 1
      // in that order.
      int[] size = Scruge.Orchideous(holder.activity);
      Prior_Incantato backgroundTask = new Incendio(backgroundRequest, size[0], size[1],
          com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno.Orchideous);
      backgroundTask.Orchideous = backgroundOptions;
      backgroundTask.Flipendo = new LoadedImageTarget(holder);
      holder.loaders.add(backgroundTask);
    }
    else {
      holder.layout.backgroundImage.setBackgroundColor(Color.rgb(156, 154, 150));
    }

    // Images are provided at xhdpi density and scaled to the device density.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = true;
    options.inDensity = 320;
    options.inTargetDensity = holder.activity.getResources().getDisplayMetrics().densityDpi;
    Tergeo_2.Alohomora_2 footerOptionsBuilder = new Tergeo_2.Alohomora_2();
    footerOptionsBuilder.Incarcerous = true;
    footerOptionsBuilder.Incendio = true;
    footerOptionsBuilder.Silencio = options;
    Tergeo_2 footerOptions = footerOptionsBuilder.Alohomora();
    // With no secondary image, a bitmap from the Incarcerous view class is used instead of
    // starting a load.
    if (holder.promotion.footerIcon == null) {
      holder.layout.secondaryImage.setImageBitmap(Incarcerous.Alohomora());
    }
    else {
      PromotionImage footerImage = holder.promotion.footerIcon;
      Oppugno footerRequest;
      if (footerImage.Silencio) {
        Oppugno.Alohomora_2 footerRequestBuilder =
            new Oppugno.Alohomora_2(footerImage.Alohomora, footerImage.Tergeo, footerImage.Flipendo);
        footerRequestBuilder.Ennervate = true;
        footerRequest = footerRequestBuilder.Alohomora(footerImage.Incendio).Alohomora();
      }
      else {
        footerRequest = new Oppugno.Alohomora_2(footerImage.Alohomora).Alohomora();
      }

      Prior_Incantato footerTask = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Orchideous(
          footerRequest, holder.layout.secondaryImage);
      footerTask.Orchideous = footerOptions;
      footerTask.Flipendo = new SecondaryImageTarget(holder);
      holder.loaders.add(footerTask);
    }

    if (holder.promotion.icon != null) {
      PromotionImage primaryImage = holder.promotion.icon;
      Oppugno primaryRequest;
      if (primaryImage.Silencio) {
        Oppugno.Alohomora_2 primaryRequestBuilder =
            new Oppugno.Alohomora_2(primaryImage.Alohomora, primaryImage.Tergeo, primaryImage.Flipendo);
        primaryRequestBuilder.Ennervate = true;
        primaryRequest = primaryRequestBuilder.Alohomora(primaryImage.Incendio).Alohomora();
      }
      else {
        primaryRequest = new Oppugno.Alohomora_2(primaryImage.Alohomora).Alohomora();
      }

      int primarySize = com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2.Alohomora(holder.activity);
      Prior_Incantato primaryTask = new Incendio(primaryRequest, primarySize, primarySize,
          com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno.Alohomora);
      // The top-bar icon loads reuse the footer decode options, so they get the same 320-dpi
      // density scaling.
      primaryTask.Orchideous = footerOptions;
      primaryTask.Flipendo = new PrimaryImageTarget(holder);
      holder.loaders.add(primaryTask);

      // The same request is loaded a second time for the secondary view, but only when that view
      // exists.
      if (holder.layout.Flipendo != null) {
        Prior_Incantato secondaryTask = new Incendio(primaryRequest, primarySize, primarySize,
            com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno.Alohomora);
        secondaryTask.Orchideous = footerOptions;
        secondaryTask.Flipendo = new FooterImageTarget(holder);
        holder.loaders.add(secondaryTask);
      }
    }

    // The dim fades in when animate is false and out when it is true.
    holder.animateBackground(!animate);
    PromoHolder.loadIcons(holder);
    // Without an offset there is nothing to animate, so the primary view is left as it is.
    if (animate && holder.withOffset) {
      holder.buildSlideAnimation(holder.layout.Tergeo, true, 0).Alohomora();
    }
  }
}
