/*
 * Keeps the state of one promotion screen in package fields that the listener classes read and
 * write directly. A video plays first; once it completes, or at once for an image promotion, the
 * close countdown starts after the thumbnail loads, and back or a countdown tap closes only when
 * countdown and playback are both done. Pausing records playback position and countdown time and
 * cancels timer and progress animation; saved state carries them across recreation. Impressions
 * and tracking go to the promotion manager, events to the bus.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.File;

/** Drives a media promotion through the activity lifecycle callbacks. */
public final class PromotionController
        implements com.quaderia.sdk.internal.presentation.PromotionScreen {
    final PromotionActivity activity;
    final PromotionViews views;
    final MediaPromotion promotion;

    /**
     * True when the promotion plays a video; decides whether the video view, cached file and
     * playback events are used at all.
     */
    boolean isVideo;

    /**
     * Set when the ticker finishes; together with videoFinished it is required before
     * onBackPressed will close.
     */
    boolean countdownDone;
    /**
     * Forced true for image promotions in onCreate, so their countdown waits only for the
     * thumbnail.
     */
    boolean videoFinished;
    long openTime;
    /**
     * Milliseconds left on the close countdown, updated on every tick and restored on recreate.
     */
    int countdownMillis;
    /**
     * Playback position in ms to resume from; onPause only ever moves it forward.
     */
    int savedPosition = 0;
    private CountDownTimer countdownTimer;
    private boolean closed = false;

    ValueAnimatorCompat progressAnimation;
    com.quaderia.sdk.internal.views.CountdownDrawable progressDrawable;

    /**
     * Set after the thumbnail loads; onResume needs it before restarting the countdown.
     */
    boolean thumbnailLoaded;

    public PromotionController(
            PromotionActivity activity,
            PromotionViews views,
            MediaPromotion promotion,
            boolean isVideo) {
        this.activity = activity;
        this.views = views;
        this.promotion = promotion;
        this.isVideo = isVideo;
        this.countdownDone = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, long openTime) {
        thumbnailLoaded = false;
        // A nonzero open time already held by this controller is kept, not replaced.
        if (this.openTime == 0) this.openTime = openTime;

        if (savedInstanceState != null) {
            // Keys match those written in onSaveInstanceState; missing keys read as false or 0.
            countdownDone = savedInstanceState.getBoolean("countdownDone");
            countdownMillis = savedInstanceState.getInt("currentCountdown");
            savedPosition = savedInstanceState.getInt("currentPosition");
            videoFinished = savedInstanceState.getBoolean("videoFinished");
        } else {
            // The extra second makes the first tick show the full count: closeCountdown 5000 gives
            // a 6000 ms timer whose first tick, just under 6000, shows 5.
            countdownMillis = promotion.closeCountdown + 1000;
            videoFinished = false;
        }

        // With a video view, pin to landscape and go full screen.
        if (views.videoView != null) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        views.thumbnail.setOnClickListener(new ResolveClickListener(this));

        views.countdownText.setOnClickListener(new CountdownClickListener(this));

        views.playButton.setOnClickListener(new PlayClickListener(this));

        // Ensure the thumbnail is the right size when it loads.
        if (views.thumbnail.getMeasuredHeight() == 0 || views.thumbnail.getMeasuredWidth() == 0) {
            views.root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        } else {
            layoutThumbnail();
        }

        // Run the entrance only when the activity isn't being restored.
        if (savedInstanceState == null) {
            // Only a fresh start registers it, so a restored screen appears in place without
            // sliding or reposting the open event.
            views.root.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }

        // Track the presentation
        XplodeCore.getInstance();
        XplodeCore.getPromotionManager().sendMediaImpression(activity.getBreakpoint(), this.openTime, isVideo);
        if (!isVideo) {
            // An image promotion has no playback, so it counts as finished and its countdown can
            // start once the thumbnail loads.
            videoFinished = true;
        }

        if (isVideo && !videoFinished) {
            views.root.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
            // Plays the cached local file for the video URL; the prepared and completion listeners
            // then drive the progress overlay and end screen.
            File videoFile = com.quaderia.sdk.internal.promo.MediaCache.getInstance()
                    .fileFor(activity, promotion.video.url);

            views.videoView.setVideoURI(Uri.fromFile(videoFile));
            views.videoView.setOnPreparedListener(new VideoPreparedListener(this));
            views.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        } else if (isVideo) {
            // A restored video that had already finished goes straight to the end screen with
            // thumbnail and play button.
            views.root.setBackgroundColor(promotion.backgroundColor);
            views.thumbnail.setVisibility(View.VISIBLE);
            views.progressOverlay.setVisibility(View.INVISIBLE);
            views.videoView.setVisibility(View.INVISIBLE);
            views.playButton.setVisibility(View.VISIBLE);
        }
    }

    /* package */ final void layoutThumbnail() {
        float scale = (float) (activity.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE
                ? promotion.landscapeImageSizeOnScreen
                : promotion.portraitImageSizeOnScreen)/ 100;

        int paddedWidth = (int) (scale * views.thumbnail.getMeasuredWidth());
        int paddedHeight = (int) (scale * views.thumbnail.getMeasuredHeight());

        // E.g. a 1000x600 thumbnail at scale 0.8 gives 800x480 content and paddings of 100 left
        // and right and 60 top and bottom, centring the image.
        int sidePaddingWidth = (views.thumbnail.getMeasuredWidth() - paddedWidth) / 2;
        int sidePaddingHeight = (views.thumbnail.getMeasuredHeight() - paddedHeight) / 2;

        views.thumbnail.setPadding(sidePaddingWidth, sidePaddingHeight, sidePaddingWidth, sidePaddingHeight);

        PromotionImage promotionImage = promotion.portraitImage;
        // Uses the landscape image in landscape when one exists, and also whenever there is no
        // portrait image.
        if ((activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                && promotion.landscapeImage != null)
                || promotionImage == null) {
            promotionImage = promotion.landscapeImage;
        }
        com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder builder =
                new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(promotionImage.url, promotionImage.width, promotionImage.height);
        builder.scaled = true;
        com.quaderia.sdk.dependencies.imageloader.core.ImageSource request = builder.build();

        com.quaderia.sdk.dependencies.imageloader.core.load.ImageViewLoad thumbLoadOptions =
                new com.quaderia.sdk.dependencies.imageloader.core.load.ImageViewLoad(
                request, views.thumbnail);
        thumbLoadOptions.listener = new ThumbnailListener(this);
        com.quaderia.sdk.dependencies.imageloader.core.ImageLoader.getInstance().loadImage(thumbLoadOptions);
    }

    @Override
    public final void onResume() {
        // Resumes playback from the position kept by onPause or restored from saved state.
        if (isVideo && !videoFinished) {
            views.videoView.seekTo(savedPosition);
            views.videoView.start();
        }

        // Restarts the countdown from the time left by the last tick; if the thumbnail has not
        // loaded yet, ThumbnailListener starts it when loading completes.
        if (thumbnailLoaded && videoFinished && !countdownDone) {
            startCountdown(countdownMillis);
        }
    }

    @Override
    public final void onDestroy() {
        // Nothing to do.
    }

    @Override
    public final void onPause() {
        if (isVideo) {
            // Keep the saved position if playback hasn't reached it yet
            savedPosition = views.videoView.getCurrentPosition() < savedPosition
                    ? savedPosition
                    : views.videoView.getCurrentPosition();
            // Every pause of a video promotion posts VideoAborted, even after playback has
            // finished.
            views.videoView.pause();
            XplodeBus.bus()
                    .post(new com.quaderia.sdk.internal.events.PromotionEvents.VideoAborted(activity.getBreakpoint().id));
        }

        if (progressAnimation != null) {
            progressAnimation.cancel();
        }

        // The countdown restarts from countdownMillis in onResume, so cancelling here only stops
        // it while hidden.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Closes only after the countdown and playback are both done and no close is running; it
        // returns false in every case.
        if (countdownDone && !closed && videoFinished) {
            close();
        }

        return false;
    }

    @Override
    public final void close() {
        // Set before the animation so further back presses or countdown taps cannot start a second
        // close.
        closed = true;
        XplodeBus.bus()
                .post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionCloseStarted(activity.getBreakpoint().id));
        // Slides the root down by its own height over 200 ms; FinishOnEndListener finishes the
        // activity when the slide ends.
        com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.root)
                .setDuration(200L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new FinishOnEndListener(this))
                .translationY(views.root.getHeight());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("countdownDone", countdownDone);
        outState.putInt("currentCountdown", countdownMillis);
        outState.putBoolean("videoFinished", videoFinished);
        if (isVideo) {
            // Falls back to the live playback position while savedPosition is still 0.
            outState.putInt("currentPosition", savedPosition == 0
                    ? views.videoView.getCurrentPosition()
                    : savedPosition);
        }
    }

    /* package */ final void startCountdown(int countdownMillis) {
        // Each call builds a fresh timer from the given time left and keeps only the newest in
        // countdownTimer, the one onPause cancels.
        countdownTimer = new CountdownTicker(this, countdownMillis);
        countdownTimer.start();
    }

    /* package */ final void hideProgressOverlay() {
        // Before Honeycomb the overlay is hidden with GONE, afterwards with INVISIBLE.
        int visibility = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? View.GONE
                : View.INVISIBLE;
        views.progressOverlay.setVisibility(visibility);
    }

    // Tracking
    @Override
    public final void onAppOpened(Target target, int position) {
        XplodeCore.getInstance();
        PromotionManager tracker = XplodeCore.getPromotionManager();

        Breakpoint breakpoint = activity.getBreakpoint();

        // Whether the target is installed is tracked together with the click.
        boolean targetInstalled = UiUtils.isTargetInstalled(activity, target);
        // The click event is posted at once, while the tracking request with the open time,
        // installed flag and target tracking runs as a background task.
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionClicked(breakpoint.id));
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(
                new com.quaderia.sdk.internal.promo.LoadMediaTask(tracker, breakpoint, openTime, targetInstalled, target.tracking, isVideo));
    }
}
