/*
 * Handles the image load for one pager page. On failure or success it posts a PageEvent for that
 * position, which InterstitialController uses to show the continue text and start the countdown.
 * On success it also sets the bitmap on the page's ImageView and passes it to the blurred backdrop
 * as the tile for that position, when a backdrop exists.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.quaderia.sdk.internal.utils.Logger;

final class PageBitmapListener extends com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener {
    final PromoImagePagerAdapter adapter;
    final int position;
    final ImageView imageView;

    PageBitmapListener(
            final PromoImagePagerAdapter adapter, final int position, final ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingFailed(
            String imageUri, View view, com.quaderia.sdk.dependencies.imageloader.core.load.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // A failed load still posts an event, so a broken image does not hold back the countdown.
        com.quaderia.sdk.internal.XplodeBus.bus().post(
                new PromoImagePagerAdapter.PageEvent(position, false));
    }

    @Override
    public final void onLoadingComplete(
            String imageUri, View view, Bitmap loadedImage,
            com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom info) {
        super.onLoadingComplete(imageUri, view, loadedImage, info);
        com.quaderia.sdk.internal.XplodeBus.bus().post(
                new PromoImagePagerAdapter.PageEvent(position, true));
        Logger.debug("Got bitmap of size " + loadedImage.getWidth() + "x"
                + loadedImage.getHeight() + " vs. " + adapter.itemWidth + "x" + adapter
                .itemHeight);
        imageView.setImageBitmap(loadedImage);
        // carousel is null when GlobalLayoutListener made no backdrop, for example with more than
        // five screenshots.
        if (adapter.carousel != null) {
            adapter.carousel.setTile(position, loadedImage);
        }
    }
}
