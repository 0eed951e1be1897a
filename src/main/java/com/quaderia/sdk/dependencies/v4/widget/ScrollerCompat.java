/*
 * Wraps a platform scroller held as an Object and forwards each call to a strategy chosen once per
 * process from the SDK level. The static block picks IcsScrollerImpl from ICE_CREAM_SANDWICH on,
 * GingerbreadScrollerImpl from GINGERBREAD on, and BaseScrollerImpl below that. Each strategy
 * casts the Object it is given to its own platform class. mScroller must therefore hold an
 * OverScroller from API 9 on and a Scroller below, or the casts throw ClassCastException.
 */
package com.quaderia.sdk.dependencies.v4.widget;

import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public final class ScrollerCompat {
    /**
     * Typed as Object so one field can hold either platform class; its runtime type has to match
     * the class IMPL casts to.
     */
    Object mScroller;
    /**
     * Shared by all instances and assigned only in the static initializer.
     */
    static ScrollerImpl IMPL;

    // OverScroller from API 9 on, plain Scroller before
    static {
        // Checked highest first, so API 14 and above takes this branch even though it also passes
        // the Gingerbread test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new IcsScrollerImpl();
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
        	IMPL = new GingerbreadScrollerImpl();
        } else {
			IMPL = new BaseScrollerImpl();
        }
    }

    public final int getCurrX() {
        return IMPL.getCurrX(mScroller);
    }
    public final int getCurrY() {
        return IMPL.getCurrY(mScroller);
    }
    public final void abortAnimation() {
        IMPL.abortAnimation(mScroller);
    }

    /**
     * Each method receives the wrapped scroller as an argument, so implementations keep no state
     * and one instance serves every wrapper.
     */
    interface ScrollerImpl {
        boolean isFinished(Object scroller);
        int getCurrX(Object scroller);
        int getCurrY(Object scroller);
        boolean computeScrollOffset(Object scroller);
        void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);
        void abortAnimation(Object scroller);
        int getFinalX(Object scroller);
        int getFinalY(Object scroller);
    }

    /**
     * Reached only below API 9; every method casts to Scroller.
     */
    static final class BaseScrollerImpl implements ScrollerImpl {
        public final boolean isFinished(Object scroller) {
            return ((Scroller) scroller).isFinished();
        }
        public final int getCurrX(Object scroller) {
            return ((Scroller) scroller).getCurrX();
        }
        public final int getCurrY(Object scroller) {
            return ((Scroller) scroller).getCurrY();
        }
        public final boolean computeScrollOffset(Object scroller) {
            return ((Scroller) scroller).computeScrollOffset();
        }
        public final void startScroll(Object scroller, int startX, int startY,
                int dx, int dy, int duration) {
            ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }
        public final void abortAnimation(Object scroller) {
            ((Scroller) scroller).abortAnimation();
        }
        public final int getFinalX(Object scroller) {
            return ((Scroller) scroller).getFinalX();
        }
        public final int getFinalY(Object scroller) {
            return ((Scroller) scroller).getFinalY();
        }
    }
    static class GingerbreadScrollerImpl implements ScrollerImpl {
        public final boolean isFinished(Object scroller) {
            return ((OverScroller) scroller).isFinished();
        }
        public final int getCurrX(Object scroller) {
            return ((OverScroller) scroller).getCurrX();
        }
        public final int getCurrY(Object scroller) {
            return ((OverScroller) scroller).getCurrY();
        }
        public final boolean computeScrollOffset(Object scroller) {
            return ((OverScroller) scroller).computeScrollOffset();
        }
        public final void startScroll(Object scroller, int startX, int startY,
                int dx, int dy, int duration) {
            ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }
        public final void abortAnimation(Object scroller) {
            ((OverScroller) scroller).abortAnimation();
        }
        public final int getFinalX(Object scroller) {
            return ((OverScroller) scroller).getFinalX();
        }
        public final int getFinalY(Object scroller) {
            return ((OverScroller) scroller).getFinalY();
        }
    }
    /**
     * Declares no members, so from API 14 on every call runs the inherited OverScroller casts.
     */
    static final class IcsScrollerImpl extends GingerbreadScrollerImpl {
    }
}
