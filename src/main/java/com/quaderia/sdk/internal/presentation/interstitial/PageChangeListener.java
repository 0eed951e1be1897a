/*
 * Keeps the interstitial controller's auto-advance and carousel in step with the pager, reaching
 * the controller through the global layout listener that created it.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GlobalLayoutListener layoutListener;

    PageChangeListener(final GlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * A user page change drops every pending handler message and posts autoAdvanceTask after twice
     * delayMillis; a change made by the auto scroll only clears autoScrolling.
     */
    @Override
    public void onPageSelected(int position) {
        if(null != layoutListener.controller.handler && !layoutListener.controller.autoScrolling) {
            layoutListener.controller.handler.removeCallbacksAndMessages(null);
            layoutListener.controller.handler.postDelayed(layoutListener.controller.autoAdvanceTask, layoutListener.controller.delayMillis * 2);
        }
        layoutListener.controller.autoScrolling = false;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Moves pagerWrapper left by the total scrolled pixels, e.g. page 2 of a 300 px pager with
        // 40 px offset gives -640.
        if (null != layoutListener.controller.carousel) {
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationX(layoutListener.controller.views.pagerWrapper,
                    -((position * layoutListener.controller.views.pager.getWidth()) + offsetPixels));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The latest scroll state is kept on the controller.
        layoutListener.controller.scrollState = state;

    }
}
