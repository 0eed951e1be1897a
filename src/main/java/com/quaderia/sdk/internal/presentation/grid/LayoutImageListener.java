/*
 * Runs once, on the first global layout of the promo root, to build the pager pages and set up
 * every image load the promo screen needs. Each PromotionImage becomes an ImageSource, which
 * carries size and format when the image is marked scaled and only the URL otherwise. That source
 * is wrapped in an ImageLoad with cache options and a listener, then added to holder.loaders.
 * Views get placeholders first: an empty rounded drawable for the logo, grey for the background,
 * and a built-in bitmap when there is no footer icon. Last it starts the background dim, calls
 * loadIcons and may start the slide animation.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;

import com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.load.ImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.views.RoundedBitmapDrawable;
import com.quaderia.sdk.internal.views.DefaultLogo;

final class LayoutImageListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PromoHolder holder;
  /**
   * True when the screen is being restored: pages are built with the negated flag, the dim fades
   * out instead of in, and the slide animation becomes possible.
   */
  final boolean restored;

  LayoutImageListener(PromoHolder holder, boolean animate) {
    this.holder = holder;
    this.restored = animate;
  }

  public final void onGlobalLayout() {
    // Removed before any other work so the setup runs on one layout pass only; later passes would
    // otherwise add duplicate loads to holder.loaders.
    UiUtils.removeGlobalLayoutListener(holder.layout.root, this);
    PromoHolder.buildPages(holder, !restored);
    // The pages are built just above, so the pager already has items when it is moved to the saved
    // page.
    holder.layout.pager.setCurrentItem(holder.selectedPage);
    int iconSize = com.quaderia.sdk.internal.views.appgrid.Dimens.iconSize(holder.activity);
    // The logo shows this empty rounded drawable at once; BitmapConsumerTarget fills the same
    // drawable when the icon load completes, so the view never needs to be set again.
    RoundedBitmapDrawable iconDrawable = new RoundedBitmapDrawable(holder.activity.getResources(), iconSize);
    holder.layout.logo.setImageDrawable(iconDrawable);
    DisplayOptions.Builder iconOptionsBuilder = new DisplayOptions.Builder();
    iconOptionsBuilder.cacheInMemory = true;
    iconOptionsBuilder.cacheOnDisk = true;
    DisplayOptions iconOptions = iconOptionsBuilder.build();
    PromotionImage iconImage = holder.promotion.productIcon;
    ImageSource iconRequest;
    // A scaled image requests its stored width, height and format from the source; an unscaled one
    // sends only its URL.
    if (iconImage.scaled) {
      ImageSource.Builder iconRequestBuilder =
          new ImageSource.Builder(iconImage.url, iconImage.width, iconImage.height);
      iconRequestBuilder.scaled = true;
      iconRequest = iconRequestBuilder.format(iconImage.format).build();
    }
    else {
      iconRequest = new ImageSource.Builder(iconImage.url).build();
    }
    // With no target view to measure, the icon is decoded to fit inside an iconSize by iconSize
    // square.
    ImageLoad iconTask = new NonViewImageLoad(iconRequest, iconSize, iconSize,
        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
    iconTask.options = iconOptions;
    iconTask.listener = new BitmapConsumerTarget(holder, iconDrawable);
    holder.loaders.add(iconTask);

    int orientation = holder.activity.getResources().getConfiguration().orientation;
    // The background image is looked up by the current orientation, so portrait and landscape can
    // use different pictures.
    if (holder.promotion.getBackgroundImage(orientation) != null) {
      PromotionImage backgroundImage = holder.promotion.getBackgroundImage(orientation);
      // Dark grey placeholder shown until LoadedImageTarget sets the loaded bitmap on the same
      // view.
      holder.layout.backgroundImage.setImageDrawable(new ColorDrawable(Color.argb(255, 79, 79, 79)));

      DisplayOptions.Builder backgroundOptionsBuilder = new DisplayOptions.Builder();
      backgroundOptionsBuilder.cacheInMemory = true;
      backgroundOptionsBuilder.cacheOnDisk = true;
      backgroundOptionsBuilder.displayer = new com.quaderia.sdk.dependencies.imageloader.core.display.SimpleBitmapDisplayer();
      DisplayOptions backgroundOptions = backgroundOptionsBuilder.build();
      ImageSource backgroundRequest;
      if (backgroundImage.scaled) {
        backgroundRequest = new ImageSource.Builder(backgroundImage.url, backgroundImage.width, backgroundImage.height)
            .format(backgroundImage.format).build();
      }
      else {
        backgroundRequest = new ImageSource.Builder(backgroundImage.url).build();
      }

      // The two screen sides are passed as the target size, and CROP scaling lets the background
      // cover the whole area.
      int[] size = UiUtils.getScreenSides(holder.activity);
      ImageLoad backgroundTask = new NonViewImageLoad(backgroundRequest, size[0], size[1],
          com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);
      backgroundTask.options = backgroundOptions;
      backgroundTask.listener = new LoadedImageTarget(holder);
      holder.loaders.add(backgroundTask);
    }
    else {
      // Without a background image the view only gets a flat grey color and no load is added.
      holder.layout.backgroundImage.setBackgroundColor(Color.rgb(156, 154, 150));
    }

    // Images are provided at xhdpi density and scaled to the device density.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = true;
    options.inDensity = 320;
    // The decoder scales by inTargetDensity / inDensity; on a 480-dpi screen that is 480 / 320 =
    // 1.5, so a 96-pixel-wide image decodes 144 pixels wide.
    options.inTargetDensity = holder.activity.getResources().getDisplayMetrics().densityDpi;
    DisplayOptions.Builder footerOptionsBuilder = new DisplayOptions.Builder();
    footerOptionsBuilder.cacheInMemory = true;
    footerOptionsBuilder.cacheOnDisk = true;
    footerOptionsBuilder.decodingOptions = options;
    DisplayOptions footerOptions = footerOptionsBuilder.build();
    // With no footer icon, a bitmap from the DefaultLogo view class is used instead of
    // starting a load.
    if (holder.promotion.footerIcon == null) {
      holder.layout.footerLogo.setImageBitmap(DefaultLogo.createBitmap());
    }
    else {
      PromotionImage footerImage = holder.promotion.footerIcon;
      ImageSource footerRequest;
      if (footerImage.scaled) {
        ImageSource.Builder footerRequestBuilder =
            new ImageSource.Builder(footerImage.url, footerImage.width, footerImage.height);
        footerRequestBuilder.scaled = true;
        footerRequest = footerRequestBuilder.format(footerImage.format).build();
      }
      else {
        footerRequest = new ImageSource.Builder(footerImage.url).build();
      }

      // Unlike the other loads, the footer load is bound to the footerLogo ImageView itself rather
      // than decoded to a fixed size.
      ImageLoad footerTask = new com.quaderia.sdk.dependencies.imageloader.core.load.ImageViewLoad(
          footerRequest, holder.layout.footerLogo);
      footerTask.options = footerOptions;
      footerTask.listener = new SecondaryImageTarget(holder);
      holder.loaders.add(footerTask);
    }

    // With no top-bar icon, nothing is loaded for either bar.
    if (holder.promotion.icon != null) {
      PromotionImage primaryImage = holder.promotion.icon;
      ImageSource primaryRequest;
      if (primaryImage.scaled) {
        ImageSource.Builder primaryRequestBuilder =
            new ImageSource.Builder(primaryImage.url, primaryImage.width, primaryImage.height);
        primaryRequestBuilder.scaled = true;
        primaryRequest = primaryRequestBuilder.format(primaryImage.format).build();
      }
      else {
        primaryRequest = new ImageSource.Builder(primaryImage.url).build();
      }

      int primarySize = com.quaderia.sdk.internal.presentation.BarFactory.iconSize(holder.activity);
      ImageLoad primaryTask = new NonViewImageLoad(primaryRequest, primarySize, primarySize,
          com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
      // The top-bar icon loads reuse the footer decode options, so they get the same 320-dpi
      // density scaling.
      primaryTask.options = footerOptions;
      primaryTask.listener = new PrimaryImageTarget(holder);
      holder.loaders.add(primaryTask);

      // The secondary bar exists only in some layouts; when present it gets its own load of the
      // same request and size.
      if (holder.layout.secondaryView != null) {
        ImageLoad secondaryTask = new NonViewImageLoad(primaryRequest, primarySize, primarySize,
            com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
        secondaryTask.options = footerOptions;
        secondaryTask.listener = new FooterImageTarget(holder);
        holder.loaders.add(secondaryTask);
      }
    }

    // The dim fades in when restored is false and out when it is true.
    holder.animateBackground(!restored);
    // Icons are loaded after all image loads above have been added to holder.loaders.
    PromoHolder.loadIcons(holder);
    // The slide animation runs only when restoring and the holder was built with an offset.
    if (restored && holder.withOffset) {
      holder.buildSlideAnimation(holder.layout.primaryView, true, 0).start();
    }
  }
}
