/*
 * Drives the interstitial promotion screen through the activity lifecycle. onCreate wires clicks,
 * sends the impression and sets or restores the close countdown. onResume registers on the event
 * bus, loads the icon and queues pager setup for the next layout pass. The first PageEvent from
 * the pager, or a later resume after one, starts the countdown and the auto-advance task on a
 * main-thread handler. onPause cancels both, and close slides the root away before the activity
 * finishes.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions;
import com.quaderia.sdk.internal.promo.BreakpointDispatchTask;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

public final class InterstitialController implements com.quaderia.sdk.internal.presentation.PromotionScreen {

    /**
     * Moves the pager one page on while it is idle, turning around at either end, and
     * schedules itself again.
     */
    protected final class AutoAdvanceTask implements Runnable {
        protected AutoAdvanceTask() {

        }

        /**
         * Direction flips at the ends before stepping: with 4 pages and forward set, index 3 flips
         * to backward, so this run moves to index 2.
         */
        public final void run() {
            int currentItem = views.pager.getCurrentItem();
            if ((forward && currentItem == views.pager.getAdapter().getCount() - 1)
                    || (!forward && currentItem == 0)) {
                forward = !forward;
            }
            // Only steps while scrollState is 0; any other value makes this run a no-op apart from
            // rescheduling.
            if (scrollState == 0) {
                if (forward) {
                    autoScrolling = true;
                    views.pager.setCurrentItem(currentItem + 1, true);
                } else {
                    autoScrolling = true;
                    views.pager.setCurrentItem(currentItem - 1, true);
                }
            }
            // onPause sets handler to null, so a run that was already executing stops rescheduling
            // instead of posting to a dropped handler.
            if (handler != null) {
                handler.postDelayed(this, delayMillis);
            }
        }
    }

    final PromotionActivity activity;
    private CountDownTimer countdownTimer;
    /**
     * Value handed to CloseCountdown; saved under "currentCountdown" and read back in onCreate.
     */
    int countdownRemaining;
    /**
     * onBackPressed closes only when this is set, and startCountdown skips the timer when it is
     * already set.
     */
    boolean countdownDone;
    /**
     * Set by close, so repeated back presses or continue taps cannot start the close animation
     * twice.
     */
    private boolean dismissed;
    /**
     * Set after the first page event; a later onResume uses it to restart the countdown and
     * auto-advance straight away.
     */
    private boolean imageLoaded;
    private long sessionStart;
    final PromotionViews views;
    final InterstitialPromotion promotion;
    /**
     * Set by GlobalLayoutListener; null when no blurred backdrop was made.
     */
    com.quaderia.sdk.internal.presentation.interstitial.BlurredBackground carousel;
    int scrollState;
    /**
     * Created by startCountdown and cleared by onPause; AutoAdvanceTask reschedules only while it
     * is non-null.
     */
    Handler handler;
    AutoAdvanceTask autoAdvanceTask;
    /**
     * Taken from promotion.advanceInterval; zero or less means no auto-advance task is posted.
     */
    int delayMillis;
    boolean forward;
    boolean autoScrolling;

    public InterstitialController(Activity activity, PromotionViews viewHandles, InterstitialPromotion promo) {
        forward = true;
        autoScrolling = true;
        // The cast means any Activity that is not a PromotionActivity throws ClassCastException
        // here.
        this.activity = (PromotionActivity)activity;
        views = viewHandles;
        promotion = promo;
        dismissed = false;
        imageLoaded = false;
    }

    public final void onCreate(Bundle savedData, long sessionStart) {
        this.sessionStart = sessionStart;
        views.continueText.setOnClickListener(new ContinueClickListener(this));
        final AppClickListener appClickListener = new AppClickListener(this);
        views.actionButton.setOnClickListener(appClickListener);
        views.footer.setOnClickListener(appClickListener);
        // The fade-in runs only on a fresh start, not when the screen is recreated from saved
        // state.
        if (savedData == null) {
            views.root.getViewTreeObserver().addOnPreDrawListener(new FadeInPreDraw(this));
        }
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        com.quaderia.sdk.internal.XplodeCore.getPromotionManager().sendImpression(activity.getBreakpoint(), sessionStart, null);
        if (savedData != null) {
            countdownRemaining = savedData.getInt("currentCountdown");
            countdownDone = savedData.getBoolean("countdownDone");
        } else {
            // A fresh countdown gets 1000 on top of closeCountdown: a value of 5000 gives 6000.
            countdownRemaining = promotion.closeCountdown + 1000;
        }
    }

    public final void onResume() {
        com.quaderia.sdk.internal.XplodeBus.bus().register(this);
        if (promotion.icon != null) {
            PromotionImage promoImage = promotion.icon;
            final float density = activity.getResources().getDisplayMetrics().density;
            // The icon size is 60 dp in pixels, so a density of 2.0 gives 120. The same value
            // sizes the rounded drawable and the load.
            final int height = UiUtils.dpToPx(60, density);
            final com.quaderia.sdk.internal.views.RoundedBitmapDrawable drawable = new com.quaderia.sdk.internal.views.RoundedBitmapDrawable(activity.getResources(), height);
            views.promoImage.setImageDrawable(drawable);
            DisplayOptions.Builder configBuilder = new DisplayOptions.Builder();
            configBuilder.cacheOnDisk = true;
            configBuilder.cacheInMemory = true;
            DisplayOptions displayConfig = configBuilder.build();
            ImageSource imgRequest;
            // Scaled icons pass their width, height and format to the source builder; other icons
            // load from the plain URL.
            if (promoImage.scaled) {
                ImageSource.Builder requestBuilder = new ImageSource.Builder(promoImage.url,
                        promoImage.width, promoImage.height)
                                .format(promoImage.format);
                requestBuilder.scaled = true;
                imgRequest = requestBuilder.build();
            } else {
                imgRequest = new ImageSource.Builder(
                        promoImage.url).build();
            }
            com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad loadRequest =
                    new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(imgRequest, height, height,
                            com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
            loadRequest.options = displayConfig;
            // The rounded drawable is already on the view, and this listener puts the bitmap into
            // it when loading completes.
            loadRequest.listener = new PromoImageLoadListener(this, drawable);
            com.quaderia.sdk.internal.utils.ImageLoaderSetup.awaitInit().loadImage(loadRequest);
        } else {
            views.promoImage.setVisibility(View.GONE);
        }
        // A new listener is added on every resume. It builds the pager only once, but it
        // reattaches the page change listener that onPause cleared.
        views.pager.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        if (imageLoaded) {
            startCountdown();
        }
    }

    /**
     * Skips the timer when the countdown is already done, but always makes a new handler, so
     * auto-advance resumes even after the countdown has finished.
     */
    private void startCountdown() {
        if (!countdownDone) {
            countdownTimer = new CloseCountdown(this, countdownRemaining);
            countdownTimer.start();
        }
        handler = new Handler(activity.getMainLooper());
        delayMillis = promotion.advanceInterval;
        if (delayMillis > 0) {
            autoAdvanceTask = new AutoAdvanceTask();
            handler.postDelayed(autoAdvanceTask, delayMillis);
        }
    }

    public final void onPause() {
        com.quaderia.sdk.internal.XplodeBus.bus().unregister(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (handler != null) {
            // A null token removes every pending post, including the auto-advance task.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        views.pageIndicator.setOnPageChangeListener(null);
    }

    public final void onDestroy() {

    }

    /** Shows the continue text and starts the countdown once the first page image has been handled. */
    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onImageLoadEvent(PromoImagePagerAdapter.PageEvent e) {
        // Runs for every page event, success or failure, so the continue text appears even when an
        // image fails.
        views.continueText.setVisibility(View.VISIBLE);
        // Only the first event starts the countdown; later pages do not restart it.
        if (!imageLoaded) {
            startCountdown();
        }
        imageLoaded = true;
    }

    public final boolean onBackPressed() {
        if (countdownDone && !dismissed) {
            close();
        }
        // Returns false in every case; when closing is allowed, it goes through close().
        return false;
    }

    public final void close() {
        // Marks the screen dismissed and announces the close. It then slides the root down by its
        // own height over 200 ms, and DismissOnFinish finishes the activity at the end.
        dismissed = true;
        com.quaderia.sdk.internal.XplodeBus.bus().post(
                new com.quaderia.sdk.internal.events.PromotionEvents.PromotionCloseStarted(activity.getBreakpoint().id));
        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.root).setDuration(200L)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(new DismissOnFinish(this))
            .translationY(views.root.getHeight());
    }

    public final void onSaveInstanceState(Bundle bundle) {
        // These keys match the ones onCreate reads when savedData is present.
        bundle.putBoolean("countdownDone", countdownDone);
        bundle.putInt("currentCountdown", countdownRemaining);
    }

    public final void onAppOpened(Target target, int position) {
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        com.quaderia.sdk.internal.promo.PromotionManager tracker = com.quaderia.sdk.internal.XplodeCore.getPromotionManager();
        Breakpoint bp = activity.getBreakpoint();
        // The install check and the tracking URL go to the background dispatch task along with the
        // session start.
        final boolean extApp = UiUtils.isTargetInstalled(activity, target);
        final String url = target.tracking;
        com.quaderia.sdk.internal.XplodeBus.bus().post(
                new com.quaderia.sdk.internal.events.PromotionEvents.PromotionClicked(bp.id));
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .runInBackground(new BreakpointDispatchTask(tracker, bp, sessionStart, extApp, url));
    }
}
