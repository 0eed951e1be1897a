/*
 * Uses reflection to swap the ViewPager's private mScroller for a DurationScroller, so page
 * changes animate with deceleration over a fixed duration. That duration is 250 ms unless
 * setScrollSpeed changes it. If the swap fails, the failure is only logged, the pager keeps its
 * stock scroller, and the scroller field stays null.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;

import com.quaderia.sdk.internal.utils.Logger;
import java.lang.reflect.Field;

public class XplodeViewPager extends ViewPager {
    private DurationScroller scroller;

    public XplodeViewPager(Context context) {
        super(context);
        setCustomScroller();
    }

    public XplodeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomScroller();
    }

    private void setCustomScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // The field is private in ViewPager, so access must be opened before set.
            mScroller.setAccessible(true);
            scroller = new DurationScroller(getContext());
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.debug("Could not setup scroll speed.");
        }
    }

    public void setScrollSpeed(final int speedMs) {
        // Read on the next startScroll; scrolls already under way keep their duration.
        scroller.duration = speedMs;
    }

    public static final class DurationScroller extends Scroller {
        /**
         * In milliseconds, passed straight to Scroller.startScroll.
         */
        int duration = 250;

        public DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        // Always scrolls with the configured duration instead of the requested one
        @Override
        public final void startScroll(final int startX, final int startY, final int dx, final int dy, final int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    @Override
    public boolean isOpaque() {
        // Reporting opaque lets the framework skip drawing whatever lies behind the pager.
        return true;
    }
}
