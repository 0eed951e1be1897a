/*
 * Supplies one ImageView page per promotion screenshot for the pager. Each page starts with a dark
 * grey placeholder and begins an asynchronous load sized to the screen for the orientation
 * captured at construction. PageBitmapListener then fills the view, posts a PageEvent and feeds
 * the blurred backdrop. Each page object is the view itself, so isViewFromObject compares identity
 * and destroyItem removes that view.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions;
import com.quaderia.sdk.dependencies.v4.view.ViewPager;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.UiUtils;

import java.util.List;

final class PromoImagePagerAdapter extends com.quaderia.sdk.dependencies.v4.view.PagerAdapter {

    /**
     * Carries a page position and whether its image loaded; the fields have no accessors here, so
     * the controller reacts only to the event arriving.
     */
    public static final class PageEvent {
        private int position;
        private boolean loaded;
        public PageEvent(int position, boolean loaded) {
            this.position = position;
            this.loaded = loaded;
        }
    }

    /**
     * PromotionImage entries; getCount and instantiateItem index straight into this list.
     */
    private final List images;
    /**
     * Read once in the constructor, so load sizes follow the orientation at setup, not later
     * changes.
     */
    private int orientation;
    private final Context context;
    /**
     * Pager width and height at setup; in the code here they appear only in PageBitmapListener's
     * debug log.
     */
    final int itemWidth;
    final int itemHeight;
    final BlurredBackground carousel;

    public PromoImagePagerAdapter(Context context, int width, int height,
            BlurredBackground background, List images) {
        this.context = context;
        orientation = context.getResources().getConfiguration().orientation;
        this.images = images;
        carousel = background;
        itemWidth = width;
        itemHeight = height;
    }

    public final int getCount() {
        return images.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("Instantiating new item at position " + position);
        final ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so each page fills the pager.
        params.width = -1;
        params.height = -1;
        view.setLayoutParams(params);
        com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(view, View.LAYER_TYPE_HARDWARE, null);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An opaque dark grey placeholder shows until PageBitmapListener sets the bitmap.
        view.setImageDrawable(new ColorDrawable(Color.argb(255, 79, 79, 79)));
        final PromotionImage item = (PromotionImage) images.get(position);
        final DisplayOptions.Builder configBuilder = new DisplayOptions.Builder();
        configBuilder.cacheInMemory = true;
        configBuilder.cacheOnDisk = true;
        final DisplayOptions displayConfig = configBuilder.build();
        final ImageSource imageRequest = (item.scaled)
                                             ? new ImageSource.Builder(item.url,
                                                     item.width, item.height)
                                                       .format(item.format).build()
                                             : new ImageSource.Builder(item.url).build();
        // In portrait the load width is onScreen[0] and the height onScreen[1]; any other
        // orientation swaps them.
        final int[] onScreen = UiUtils.getScreenSides(context);
        com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad loadParams =
                new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(imageRequest,
                (orientation == Configuration.ORIENTATION_PORTRAIT) ? onScreen[0] : onScreen[1],
                (orientation == Configuration.ORIENTATION_PORTRAIT) ? onScreen[1] : onScreen[0],
                com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);
        loadParams.options = displayConfig;
        // The listener keeps this adapter, the position and the view, so a late result still
        // reaches the right page and backdrop tile.
        loadParams.listener = new PageBitmapListener(this, position, view);
        com.quaderia.sdk.internal.utils.ImageLoaderSetup.awaitInit().loadImage(loadParams);
        // The view is added before returning so the pager can match it through isViewFromObject.
        container.addView(view);
        return view;
    }

    public final void destroyItem(ViewGroup container, Object object) {
        // The object is the ImageView that instantiateItem returned, so the cast holds for pages
        // made here.
        container.removeView((View) object);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
