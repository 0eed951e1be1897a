/*
 * Builds the screenshot pager once the pager has been laid out and its width and height are known.
 * On each layout pass it removes itself. If the pager still has no adapter, it picks the
 * screenshots for the current orientation, may create a BlurredBackground sized to the whole
 * strip, and installs a PromoImagePagerAdapter and the page indicator. Because the adapter check
 * guards that setup, later registrations from onResume only reattach the page change listener.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quaderia.sdk.internal.utils.UiUtils;

import java.util.List;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InterstitialController controller;

    GlobalLayoutListener(final InterstitialController controller) {
        this.controller = controller;
    }

    public final void onGlobalLayout() {
        // Removed first so each registration reacts to a single layout pass; the pager and footer
        // sizes read below come from that pass.
        UiUtils.removeGlobalLayoutListener(controller.views.pager, this);
        if (controller.views.pager.getAdapter() == null) {
                final int orientation = controller.activity.getResources().getConfiguration().orientation;
                final int i = controller.activity.getResources().getConfiguration().orientation;
                final List screenshots = controller.promotion.getScreenshots(i);
                final int itemCount = screenshots.size();
                // A blurred backdrop is made only on Ice Cream Sandwich or newer and for at most
                // five screenshots; for example, six screenshots give null, which skips the
                // wrapper resize and the blur callback.
                final com.quaderia.sdk.internal.presentation.interstitial.BlurredBackground carouselBg =
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                                && itemCount <= 5)
                                ? new com.quaderia.sdk.internal.presentation.interstitial.BlurredBackground(
                                        controller.activity, itemCount,
                                        controller.views.pager.getWidth(),
                                        controller.views.footer.getHeight())
                                : null;
                if (carouselBg != null) {
                    // The wrapper becomes one pager width per screenshot: three items on a 720 px
                    // pager give a 2160 px wide wrapper.
                    controller.views.pagerWrapper
                    .setLayoutParams(new FrameLayout.LayoutParams(itemCount * controller.views.pager.getWidth(),
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    controller.views.pagerWrapper.invalidate();
                    carouselBg.listener = new BitmapCallback(controller);
                }
                controller.carousel = carouselBg;
                // The adapter gets the same carousel reference, so each page bitmap that loads is
                // handed to the backdrop as a tile.
                controller.views.pager.setAdapter(
                        new PromoImagePagerAdapter(controller.activity,
                                controller.views.pager.getWidth(),
                                controller.views.pager.getHeight(),
                                controller.carousel, controller.promotion.getScreenshots(orientation)));
                controller.views.pageIndicator.setViewPager(controller.views.pager);
        }
        // Reattached on every call, because onPause clears it when the controller stops.
        controller.views.pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }
}
