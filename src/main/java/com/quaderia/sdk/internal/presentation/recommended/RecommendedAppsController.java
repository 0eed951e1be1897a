/*
 * Runs a recommended-apps promotion screen inside a PromotionActivity. On create it adds layout
 * and pre-draw listeners, and between resume and pause it is registered on the event bus. It
 * reports impressions, clicks and dismissal times to the promotion and dock managers. Back
 * presses, close() and taps on the bar arrow or frame all go through onBackPressed, which scales
 * and fades the frame, slides the pager or toolbar, and collapses the bar with
 * createToggleAnimation. Bus events either append newly loaded apps or post UI-thread runnables
 * for showing, toggling and badges.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class RecommendedAppsController implements com.quaderia.sdk.internal.presentation.PromotionScreen {

    /**
     * Page to restore: 0 on a fresh start, otherwise the value written in onSaveInstanceState
     * under the pager key.
     */
    int currentPage;
    /**
     * Never assigned in this class; onPause skips reporting while it is null, and promotionLoaded
     * and updateBadge dereference it directly.
     */
    RecommendedAppsAdapter adapter;
    final boolean showRecommended;
    final PromotionActivity activity;
    /**
     * Set by onBackPressed before it starts the close animations; while it is true, later back
     * presses skip them.
     */
    boolean animating;
    final RecommendedViews views;
    final RecommendedAppsPromotion promotion;
    private final com.quaderia.sdk.internal.promo.PromotionManager promoManager;

    final boolean showBottom;
    private final float density;
    private final int barHeight;
    final String placement;
    /**
     * True only while the badge count is positive; updateBadge and hideViews keep it current.
     */
    boolean hasVisibleItems;
    /**
     * Lets the first onResume skip the breakpoint dispatch that every later resume performs.
     */
    private boolean firstResume;
    /**
     * Set in onSaveInstanceState and cleared in onCreate and onResume; onDestroy records an
     * impression time only while it is false.
     */
    private boolean stateSaved;
    /**
     * Load timestamp passed to onCreate, then sent with every impression and click report.
     */
    private long loadTime;

    public RecommendedAppsController(Activity activity,
                                     RecommendedViews views,
                                     RecommendedAppsPromotion promotion,
                                     boolean showRecommended,
                                     boolean showBottom,
                                     String placement,
                                     int barHeight) {
        // The cast means any Activity that is not a PromotionActivity fails here with a
        // ClassCastException.
        this.activity = (PromotionActivity) activity;
        this.views = views;
        this.promotion = promotion;
        this.showRecommended = showRecommended;
        this.showBottom = showBottom;
        this.placement = placement;
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        this.promoManager = com.quaderia.sdk.internal.XplodeCore.getPromotionManager();
        this.animating = false;
        this.firstResume = true;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.barHeight = barHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, long loadTime) {
        this.loadTime = loadTime;
        this.stateSaved = false;
        // Both view-tree listeners receive this flag so they can tell a recreated screen from a
        // new one.
        final boolean fromSaveInstanceState = savedInstanceState != null;

        views.root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, fromSaveInstanceState, loadTime));

        views.root.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimator(this, fromSaveInstanceState));

        // The key matches the one written in onSaveInstanceState, so the pager position survives
        // recreation.
        this.currentPage = (savedInstanceState == null) ? 0 : savedInstanceState.getInt("Xplode.RecommendedAppsPagerCurrentPage");

        // The arrow and the frame both close the screen by calling onBackPressed.
        views.bar.arrow.setOnClickListener(new ToggleClickListener());
        views.frame.setOnClickListener(new ToggleClickListener());
    }

    @Override
    public void onResume() {
        // Registration lets promotionLoaded and badgeUpdated receive events; onPause unregisters.
        com.quaderia.sdk.internal.XplodeBus.bus().register(this);
        stateSaved = false;

        if (firstResume) {
            firstResume = false;
        } else {
            // On every resume after the first, the tracking ids of all promotion apps are
            // collected into a set, so duplicates collapse. The set is then handed to a background
            // BreakpointSetDispatchTask.
            Set<String> bundleIds = new HashSet<String>();

            for (RecommendedAppsPromotion.RecommendedApp recommendedApp : (List<RecommendedAppsPromotion.RecommendedApp>) promotion.apps) {
                bundleIds.add(recommendedApp.target.tracking);
            }

            com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                    .runInBackground(new com.quaderia.sdk.internal.promo.BreakpointSetDispatchTask(promoManager, bundleIds));

        }
    }

    @Override
    public void onPause() {
        com.quaderia.sdk.internal.XplodeBus.bus().unregister(this);

        // Nothing is reported until an adapter has been assigned.
        if (adapter != null) {
            com.quaderia.sdk.internal.XplodeCore.getInstance();
            com.quaderia.sdk.internal.promo.PromotionManager manager = com.quaderia.sdk.internal.XplodeCore.getPromotionManager();
            Breakpoint breakpoint = activity.getBreakpoint();
            Set<String> visitedBundleIds = new HashSet<String>();

            // collect the apps visited since the last pause and clear their flag
            for (RecommendedAppsPromotion.RecommendedApp recommendedApp : adapter.apps) {
                if (recommendedApp.seen) {
                    visitedBundleIds.add(recommendedApp.target.tracking);
                    recommendedApp.seen = false;
                }
            }

            // Sent even when no app was seen, in which case the set is empty. For example, two
            // seen apps sharing one tracking id produce a single entry.
            manager.sendImpression(breakpoint, loadTime, visitedBundleIds);
        }
    }

    @Override
    public void onDestroy() {
        // When no state was saved since the last onCreate or onResume, the current time is stored
        // as this placement's entry in the dock manager's impressionTimes.
        if (!stateSaved) {
            long now = System.currentTimeMillis();
            com.quaderia.sdk.internal.XplodeCore.getInstance();
            com.quaderia.sdk.internal.XplodeCore.getDockManager().impressionTimes.put(placement, now);
        }
    }

    @Override
    public boolean onBackPressed() {

        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new NoOpRunnable(this));

        // Announces that closing has started, tagged with the breakpoint id, before any animation
        // runs.
        com.quaderia.sdk.internal.XplodeBus.bus()
                .post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionCloseStarted(activity.getBreakpoint().id));

        // Raises the bar's root in its parent's drawing order so the scaling frame does not cover
        // it.
        views.bar.root.bringToFront();

        // With the recommended strip shown, the dock is updated. The cached promotion for this
        // breakpoint then gets this promotion's read flags copied onto it; a missing cached
        // promotion is skipped.
        if (showRecommended) {
            com.quaderia.sdk.internal.XplodeCore.getInstance();
            com.quaderia.sdk.internal.XplodeCore.getDockManager().update(activity, this.placement, activity.getBreakpoint(), false);
            com.quaderia.sdk.internal.promo.BreakpointLoader.getInstance();
            RecommendedAppsPromotion cachedPromotion = (RecommendedAppsPromotion) com.quaderia.sdk.internal.promo.BreakpointLoader
                    .loadBreakpoint(activity.getApplicationContext(), activity.getBreakpoint().id).promotion;

            if (cachedPromotion != null) {
                cachedPromotion.copyReadFlags(promotion);
            }
        }

        if (!animating) {
            this.animating = true;
            // The bar content height is subtracted only when the bar sits at the bottom and the
            // strip is shown.
            int bottomToolbarHeight = (showBottom && showRecommended) ? views.bar.content.getHeight() : 0;
            // Example: root 1000 px, bar content 100 px and frame 1800 px give a scale of (1000 -
            // 100) / 1800 = 0.5.
            float scale = (float) (views.root.getHeight() - bottomToolbarHeight) / (float) views.frame.getHeight();

            // The pivot is the frame's bottom edge when the bar is at the bottom, otherwise its
            // top, so the frame shrinks toward that edge.
            com.quaderia.sdk.dependencies.animation.view.ViewHelper.setPivotY(views.frame, (showBottom) ? views.frame.getHeight() : 0);

            com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.frame).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).scaleY(scale).alpha(0.0F);

            if (showBottom) {
                // Moves the pager up by the toolbar height, less the bar height, so the bar
                // stays in view.
                int ty = -views.toolbar.getHeight() + views.bar.root.getHeight();
                slideTo(views.pager, ty);
                // Example: a 200 px toolbar and a 60 px bar give ty = -140, and the bottom text
                // moves by the same amount as the pager.
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.bottomText).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(ty);
            } else {
                // With the bar at the top, the toolbar slides down by its own height.
                int ty = views.toolbar.getHeight();

                if (showRecommended) {
                    // The bar's height is removed from the slide so the recommended strip stays
                    // on screen.
                    ty -= views.bar.root.getHeight();
                }

                slideTo(views.toolbar, ty);
            }

            if (showRecommended) {
                // Collapses the bar over the same 300 ms: the content margin and the bar
                // translation both animate from the open value back to 0.
                createToggleAnimation(views.bar, false, 300).start();
            }
        }

        // Returns false on every path.
        return false;
    }

    @Override
    public void close() {
        onBackPressed();
    }

    private void slideTo(View view, int ty) {
        // Every slide attaches a HideAfterStartListener, so when the slide ends the root is hidden
        // and a FinishRunnable is posted.
        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(view).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new HideAfterStartListener(this)).translationY(ty);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate.putInt("Xplode.RecommendedAppsPagerCurrentPage", views.pager.getCurrentItem());
        // Set before onDestroy runs so a configuration change does not store a
        // timestamp for this placement.
        stateSaved = true;
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public void promotionLoaded(com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded event) {
        RecommendedAppsPromotion loadedPromotion;

        // Only load reasons 2 and 4 are handled; any other reason is ignored.
        switch (event.loadReason) {
            case 2:

                try {
                    loadedPromotion = (RecommendedAppsPromotion) Promotion.parse(event.promotionJson);
                } catch (JSONException e) {
                    Logger.error("Malformed promotion JSON", e);
                    com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/promotions/load/other", e.getMessage(), e);
                    // A malformed payload is logged and reported, and neither the adapter nor the
                    // promotion changes.
                    return;
                }

                // Assumes an adapter is already set; a loaded event arriving before that fails here.
                adapter.promotion = loadedPromotion;
                // The adapter gets the new apps on the UI thread, while the promotion's own list,
                // page and cursor are updated directly below.
                adapter.activity.runOnUiThread(new AddAppsRunnable(adapter, loadedPromotion, loadedPromotion.apps));

                promotion.apps.addAll(loadedPromotion.apps);
                promotion.page = loadedPromotion.page;
                promotion.cursor = loadedPromotion.cursor;

                // After the data is merged, ShowRunnable is posted to the UI thread.
                activity.runOnUiThread(new ShowRunnable(this));

                break;

            case 4:

                // Reason 4 only posts a ToggleRunnable to the UI thread.
                activity.runOnUiThread(new ToggleRunnable(this));

                break;
        }
    }


    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public void badgeUpdated(com.quaderia.sdk.internal.events.PromotionEvents.BadgesUpdated event) {
        // Badge work is handed to BadgeRunnable, which runs on the UI thread.
        activity.runOnUiThread(new BadgeRunnable(this, event));
    }

    // Shows the badge count on the bar, or hides the badge when there is nothing to show.
    static void updateBadge(RecommendedAppsController controller, boolean animate) {
        // Marks the pager's current page seen, then reads the badge count from the promotion.
        controller.adapter.markSeen(controller.views.pager.getCurrentItem());
        int badgeCount = controller.promotion.getBadgeCount();

        // A count of zero or less hides the badge and icon at once, without animation.
        if (badgeCount <= 0) {
            controller.hasVisibleItems = false;
            controller.hideViews(false);
        } else {
            controller.views.bar.badgeCount.setText(Integer.toString(badgeCount));
            controller.views.bar.badgeCount.setTextColor(controller.promotion.badgeTextColor);
            controller.hasVisibleItems = true;

            // When animated, the icon and badge bounce back to full size over 1.5 s and the label
            // overshoots back to x 0 in 300 ms; otherwise the same end values are set immediately.
            if (animate) {
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.bar.icon).setDuration(1500L).setInterpolator(new BounceInterpolator()).scaleX(1.0F).scaleY(1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.bar.badgeCount).setDuration(1500L).setInterpolator(new BounceInterpolator()).scaleX(1.0F).scaleY(1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(controller.views.bar.label).setDuration(300L).setInterpolator(new OvershootInterpolator()).translationX(0.0F);
            } else {
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleX(controller.views.bar.icon, 1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleY(controller.views.bar.icon, 1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleX(controller.views.bar.badgeCount, 1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleY(controller.views.bar.badgeCount, 1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationX(controller.views.bar.label, 0.0F);
            }
        }
    }

    void hideViews(boolean animate) {

        hasVisibleItems = false;
        // With animate false, both the duration and the label's start delay are 0, so the collapse
        // to scale 0 is immediate.
        int delay = (animate) ? 300 : 0;

        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.bar.badgeCount).setDuration(delay).setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0.0F).scaleY(0.0F);
        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.bar.icon).setDuration(delay).setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(0.0F).scaleY(0.0F);
        // The bar's label waits for the same delay before sliding left by 28 dp converted with the screen
        // density.
        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.bar.label).setStartDelay(delay).setDuration(delay).setInterpolator(new OvershootInterpolator()).translationX(-(float) UiUtils.dpToPx(28, density));
    }

    /**
     * Builds a set, without starting it, that plays two animators together for the given duration:
     * the bar content's top margin and the bar root's translationY. When showContentNow is true
     * each runs from 0 to the open value, otherwise from the open value back to 0.
     */
    com.quaderia.sdk.dependencies.animation.animator.AnimatorSetCompat createToggleAnimation(BarFactory.BarViews bar, boolean showContentNow, int duration) {
        com.quaderia.sdk.dependencies.animation.animator.AnimatorSetCompat mainAnimator = new com.quaderia.sdk.dependencies.animation.animator.AnimatorSetCompat();
        com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat[] animators = new com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat[2];

        // create size animator
        int startValue = (int) ((barHeight - 35) * density);

        ValueAnimatorCompat sizeAnim;
        if (showContentNow) {
            sizeAnim = ValueAnimatorCompat.ofInt(new int[]{0, startValue});
        } else {
            sizeAnim = ValueAnimatorCompat.ofInt(new int[]{startValue, 0});
        }

        sizeAnim.setDuration(duration);
        sizeAnim.setInterpolator(new DecelerateInterpolator());
        // TopMarginUpdater applies half of each animated value as the content's top margin.
        sizeAnim.addUpdateListener(new TopMarginUpdater(this, bar));
        animators[0] = sizeAnim;

        // create translate animator
        int translYVal = (int) ((barHeight - 35) * density);

        // A hardware layer is used during the slide; ShowOnEndListener sets the layer type back to
        // none when the translation ends.
        com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(bar.root, View.LAYER_TYPE_HARDWARE, null);
        com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat translAnim;
        if (showContentNow) {
            // Opening moves the bar up by translYVal pixels; closing brings it back to 0.
            translAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root, "translationY", new float[]{0.0F, -translYVal});
        } else {
            translAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root, "translationY", new float[]{-translYVal, 0.0F});
        }

        translAnim.withDuration(duration);
        translAnim.setInterpolator(new DecelerateInterpolator());
        // The listener is attached to the translation only, so the layer reset follows the slide's
        // end.
        translAnim.addListener(new ShowOnEndListener(this, bar));
        animators[1] = translAnim;

        mainAnimator.playTogether(animators);

        return mainAnimator;
    }

    @Override
    public void onAppOpened(Target target, int actualPosition) {
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        // Reports the click with the load time, whether the target is installed, its tracking id
        // and the item's position.
        com.quaderia.sdk.internal.XplodeCore.getPromotionManager().sendClick(activity.getBreakpoint(), loadTime, UiUtils.isTargetInstalled(activity, target), target.tracking, actualPosition);
    }

    private final class ToggleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
