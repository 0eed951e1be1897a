/*
 * Sets up the activity's promotion dock for a grid promotion. It stores the breakpoint on the
 * dock, builds the bar views, points the chevron, records an impression time, adds a tracking view
 * to the content frame, and shows the dock now or after the next layout. Setup runs only for a
 * dock with no breakpoint yet and not yet attached. Afterwards, a recommended-apps promotion that
 * isn't cached, or whose stored state is false, gets updateCount(false). The task stops if the
 * activity is gone, the activity has no dock, or the promotion isn't a grid.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;
import com.quaderia.sdk.internal.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

final class ShowPromotionTask implements Runnable {
    final PromotionManager promoManager;

    /**
     * The activity is read through get() when the task runs, and a cleared reference ends the
     * task.
     */
    final WeakReference activityRef;
    final Breakpoint breakpointToShow;

    ShowPromotionTask(PromotionManager promoManager, WeakReference activityRef, Breakpoint breakpointToShow) {
        this.promoManager = promoManager;
        this.activityRef = activityRef;
        this.breakpointToShow = breakpointToShow;
    }

    @Override
    public final void run() {
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }

        com.quaderia.sdk.internal.XplodeCore.getInstance();
        com.quaderia.sdk.internal.presentation.dock.DockManager dockManager = com.quaderia.sdk.internal.XplodeCore.getDockManager();
        final Breakpoint breakpoint = breakpointToShow;
        final com.quaderia.sdk.internal.presentation.dock.PromotionDock dock = dockManager.dockFor(activity);

        Promotion promotion = breakpoint.promotion;

        // Only grid promotions go into a dock, and a missing dock ends the task before any view
        // work.
        if (dock == null || !promotion.isGrid()) {
            return;
        }

        // A dock that already has a breakpoint keeps it, and the new breakpoint is not applied.
        // Only the final count step below can still run.
        if (dock.breakpoint != null) {
            Logger.debug("When updating a promotion dock use update instead of setup.");
        } else {
            // The breakpoint is stored before the attached block, which reads it back as
            // dock.breakpoint.
            dock.breakpoint = breakpoint;

            dock.setPromotion(breakpoint.promotion);

            if (!dock.attached) {
                //handle single-use flag and build the bar
                assert !dock.attached && null != dock.breakpoint;
                // Marking the dock attached before building means a later run for the same dock
                // skips creating a second bar.
                dock.attached = true;
                Promotion promo = dock.breakpoint.promotion;

                Context appContext = activity.getApplicationContext();
                // For a recommended-apps promotion the bar gets its badge flag and the promotion's
                // badge colors; for any other promotion the flag is false and both colors are 0.
                BarFactory.BarViews bar = BarFactory.createBar(
                        appContext,
                        dock.text,
                        dock.textColor,
                        dock.backgroundColor,
                        dock.barHeightDp,
                        true,
                        promo instanceof RecommendedAppsPromotion ? true : false,
                        true,
                        dock.onTop,
                        promo instanceof RecommendedAppsPromotion ? ((RecommendedAppsPromotion) promo).badgeColor : 0,
                        promo instanceof RecommendedAppsPromotion ? ((RecommendedAppsPromotion) promo).badgeTextColor : 0
                );

                // Corners are rounded only on tablets, and only for promotions that are not
                // recommended-apps.
                if (UiUtils.isTablet(appContext) && !(promo instanceof RecommendedAppsPromotion)) {
                    dock.roundCorners(bar.root, dock.backgroundColor);
                }

                com.quaderia.sdk.internal.views.ChevronDrawable background = (com.quaderia.sdk.internal.views.ChevronDrawable) bar.arrow.getBackground();
                // The background flag is always the inverse of dock.onTop; invalidateSelf
                // redraws it with the new value.
                if (dock.onTop) {
                    background.pointUp = false;
                } else {
                    background.pointUp = true;
                }
                background.invalidateSelf();

                if (dock.image != null) {
                    //remove previous banner before loading new one

                    bar.icon.setImageBitmap(null);
                    com.quaderia.sdk.internal.presentation.dock.PromotionDock.loadImage(appContext, bar.icon, dock.image);
                }

                dock.views = bar;
                // Touches on the bar's root view go to the dock's own touch listener.
                dock.views.root.setOnTouchListener(dock.touchListener);

                // In a fullscreen window, dock.useTopOffset is forced off; otherwise it keeps its prior
                // value.
                boolean fullscreenActivity =
                        (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (fullscreenActivity) {
                    dock.useTopOffset = false;
                }

                if (dock.onTop) {
                    // A top dock is offset by the content top from UiUtils; a bottom dock uses
                    // offset 0.
                    dock.topOffset = UiUtils.getContentTop(activity);
                } else {
                    dock.topOffset = 0;
                }

                com.quaderia.sdk.internal.XplodeCore.getInstance();
                final Map<String, Boolean> previouslyPresented = com.quaderia.sdk.internal.XplodeCore.getDockManager().finalExits;
                // The key is the app identifier from HashUtils followed by the dock name, and the
                // same key is passed to the view below.
                final String key = HashUtils.getActivityKey(activity) + dock.promotionId;
                // record the presentation time unless the stored flag for this key is false
                if (!previouslyPresented.containsKey(key) || previouslyPresented.get(key)) {
                    long lastDockPresentationTime = System.currentTimeMillis();
                    com.quaderia.sdk.internal.XplodeCore.getInstance();
                    // The impression time is stored under the same key that is given to the
                    // TrackedView below.
                    com.quaderia.sdk.internal.XplodeCore.getDockManager().impressionTimes.put(key, lastDockPresentationTime);
                }

                // The tracking view is added to the window's android.R.id.content frame under a
                // newly generated view id.
                FrameLayout activityWindowFrameLayout = ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
                com.quaderia.sdk.internal.views.TrackedView trackedView = new com.quaderia.sdk.internal.views.TrackedView(
                        activity.getApplicationContext(),
                        activity,
                        key
                );
                trackedView.setId(com.quaderia.sdk.internal.utils.UiUtils.generateViewId());
                activityWindowFrameLayout.addView(trackedView);

                // When dock.ready is false, the dock waits for a global layout pass before
                // continuing, since the views may not be measured yet.
                if (dock.ready) {
                    dock.show(activity);
                    dock.applyShownState();
                } else {
                    activity.getWindow()
                            .getDecorView()
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(new com.quaderia.sdk.internal.presentation.dock.DockLayoutListener(dock, activity));
                }
            }
        }

        // This key uses the breakpoint id, while the impression key above uses dock.promotionId. A
        // missing finalExits entry counts as enabled.
        final String breakpointKey = HashUtils.getActivityKey(activity) + breakpoint.id;
        final boolean breakpointEnabled = dockManager.finalExits.containsKey(
                breakpointKey) ? dockManager.finalExits.get(breakpointKey).booleanValue() : true;
        // force hide tuck handle of a recommended apps promotion if the breakpoint setting or stored state disables it
        if (!(promotion instanceof RecommendedAppsPromotion) || ((breakpoint.cached) && breakpointEnabled)) {
            return;
        }

        // Only recommended-apps promotions reach this call, and only when the breakpoint isn't
        // cached or its stored state is false.
        dock.updateCount(false);
    }

}
