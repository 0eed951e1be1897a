/*
 * Holds the state and views of a promotion bar shown in a PopupWindow at the top or bottom of an
 * activity, and animates it in and out. setPromotion fills in the text, colors and icon. show
 * builds the popup over the activity's decor view. showView and hideView move the root by
 * translationY and post start and finish events on the bus. After a show animation,
 * scheduleSnapshot starts the chain DockSnapshotRunnable, DockHideRunnable, ShowRunnable on the
 * main looper. Those helpers read and write fields such as attached, popup, onTop and topOffset
 * directly.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat;
import com.quaderia.sdk.internal.presentation.CubicEaseOutInterpolator;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.UiUtils;

public class PromotionDock {

    public static final boolean assertionsDisabled = !PromotionDock.class.desiredAssertionStatus();
    /**
     * Decor view of the activity last passed to show; the snapshot popup is anchored to it as
     * well.
     */
    View anchorView;
    public Breakpoint breakpoint;
    public String text;
    public BarFactory.BarViews views;
    private float density;
    public boolean useTopOffset;
    /**
     * Popup y offset, set to -1 by the constructor. show and the snapshot apply it only for a top
     * dock with useTopOffset set. showView applies it whenever useTopOffset is set.
     */
    public int topOffset;
    /**
     * While false, showView and the snapshot runnables do nothing.
     */
    public boolean attached;
    public boolean ready;
    public boolean shown;
    public boolean hasCount;
    public String promotionId;
    /**
     * Window hosting the root view; each call to show replaces it.
     */
    public PopupWindow popup;
    PopupWindow snapshotPopup;
    public int textColor;
    public int backgroundColor;
    public PromotionImage image;
    public boolean animating;
    /**
     * Mode passed by applyShownState to showView: 0 slides in with zero duration, 1 slides in over
     * 200 ms, 2 bounces after a 200 ms delay.
     */
    int animationMode;
    public View.OnTouchListener touchListener;
    public boolean onTop;
    public int size;
    public int barHeightDp;

    // Marks the dock as ready; always returns true.
    static boolean markReady(PromotionDock dock) {
        dock.ready = true;
        return true;
    }

    /**
     * The constructor only records settings; views, breakpoint and the promotion fields must be
     * assigned before show, updateCount or DockContentUpdater run.
     */
    public PromotionDock(Context context, boolean showOnTop, View.OnTouchListener touchListener,
    		String promotionId, int size) {

        onTop = showOnTop;
        this.topOffset = -1;
        this.touchListener = touchListener;
        // Display density factor, used for each dp-to-pixel conversion in this class.
        this.density = context.getResources().getDisplayMetrics().density;
        this.size = size;
        useTopOffset = true;
        attached = false;
        ready = false;
        shown = false;
        hasCount = false;
        this.promotionId = promotionId;
        animationMode = 0;
        barHeightDp = BarFactory.barHeightDp(size);
        animating = false;
    }

    /**
     * Both branches first hide the root instantly with mode 0. When shown is set, showView then
     * brings it back from that hidden position using animationMode.
     */
    public final void applyShownState()
    {
        if (!shown) {
        	hideView(views.root, 0);
        } else {
        	hideView(views.root, 0);
        	showView(views.root, animationMode);
        }
    }

    public final void show(Activity activity)
    {
        Context context = activity.getApplicationContext();
        View view = views.root;
        int gravity = ((onTop) ? Gravity.TOP : Gravity.BOTTOM);
        FrameLayout.LayoutParams layoutParams;

        // On tablets, docks that are not recommended-apps promotions get a fixed width of 575dp,
        // e.g. 1150 px at density 2.
        if (UiUtils.isTablet(context))
        {
            if (breakpoint.promotion instanceof RecommendedAppsPromotion) {
                layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height, gravity);
            } else {
                layoutParams = new FrameLayout.LayoutParams(UiUtils.dpToPx(575, density),
                        view.getLayoutParams().height, gravity | 1);
            }
        } else
        {
            layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height, gravity);
        }

        anchorView = activity.getWindow().getDecorView();
        views.root.setLayoutParams(layoutParams);

        // Calling show again removes the root from the old popup's FrameLayout before it is added
        // to a new one, because an Android view can have only one parent.
        if (popup != null) {
            popup.dismiss();
            ((FrameLayout) popup.getContentView()).removeView(views.root);
        }

        // Height in pixels, truncated by the int cast; e.g. a bar height of 48dp at density 2.5
        // gives 120.
        int popupHeight = (int)(density * BarFactory.barHeightDp(size));
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(views.root);
        popup = new PopupWindow(frameLayout, -1, popupHeight);
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        popup.setTouchInterceptor(new TouchForwarder(this));
        popup.setClippingEnabled(false);
        int popupVerticalGravity = ((onTop) ?  Gravity.TOP : Gravity.BOTTOM);
        int topOffset = ((onTop) ? this.topOffset : 0);

        if (!useTopOffset) {
            topOffset = 0;
        }

        popup.showAtLocation(anchorView, popupVerticalGravity, 0, topOffset);

        // A dock that is not shown is offset by minus its height from its anchored edge, so it
        // starts out of view until showView moves it.
        if (shown)
        {
            popup.update();
        } else
        {
            popup.update(0, -popupHeight, popup.getWidth(), popup.getHeight());
        }
    }

    /**
     * Builds display options with memory and disk caching, decoding images from a source density
     * of 320 scaled to the device's densityDpi. It then hands an ImageViewLoad for the target view
     * to the loader returned by ImageLoaderSetup.awaitInit. promotionImage must be non-null.
     */
    public static void loadImage(Context context, ImageView imageView, PromotionImage promotionImage)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDensity = 320;
        opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions.Builder optionsBuilder =
                new com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions.Builder();
        optionsBuilder.decodingOptions = opts;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions displayOptions = optionsBuilder.build();

        com.quaderia.sdk.dependencies.imageloader.core.ImageSource image;
        // Scaled images also pass width, height and format to the source builder; unscaled ones
        // are built from the URL alone.
        if(promotionImage.scaled) {
            com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder builder =
                    new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(promotionImage.url,
                            promotionImage.width, promotionImage.height)
                                  .format(promotionImage.format);

            builder.scaled = true;
            image = builder.build();
        } else {
            image = new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(promotionImage.url)
                    .build();
        }

        com.quaderia.sdk.dependencies.imageloader.core.load.ImageViewLoad displayTask =
                new com.quaderia.sdk.dependencies.imageloader.core.load.ImageViewLoad(image, imageView);
        displayTask.options = displayOptions;
        com.quaderia.sdk.internal.utils.ImageLoaderSetup.awaitInit().loadImage(displayTask);
    }

    /**
     * The two halves of the radius array swap with onTop, so top and bottom docks round opposite
     * ends, each rounded corner with radius 12.
     */
    public final void roundCorners(View view, int backgroundColor)
    {
        float r = 12F;
        UiUtils.setBackground(view, 
                    UiUtils.createRoundedDrawable(backgroundColor, ((onTop) ?
                            new float[] { 0F, 0F, 0F, 0F, r, r, r, r } : 
                            new float[] { r, r, r, r, 0F, 0F, 0F, 0F }))); 
    }
        
    /**
     * Does nothing unless attached. Otherwise it posts DockShowStarted and picks an animator by
     * mode. A mode other than 0, 1 or 2 starts no animation but still moves the popup.
     */
    final void showView(View view, int mode)
    {
        if (attached) {

            com.quaderia.sdk.internal.XplodeBus.bus()
                    .post(new com.quaderia.sdk.internal.events.PromotionEvents.DockShowStarted(promotionId));

            ObjectAnimatorCompat animator = null;

            if(mode == 0) {
                animator = slideInAnimator(view, 0);
            } else if(mode == 1) {
                animator = slideInAnimator(view, 200);
            } else if(mode == 2) {
                animator = bounceAnimator(view, true);
            }

            if(animator != null) {
                if(mode == 2) {
                    animator.startDelay = 200L;
                }

                animator.addListener(new DockAnimationEndListener(this, view, mode));
                animator.start();
            }

            // In PopupWindow.update, -1 for width and height keeps the current size, so only the
            // position changes: y becomes topOffset, or 0 without useTopOffset.
            if (popup != null) {
                int topOffset = this.topOffset;

                if (!useTopOffset) {
                    topOffset = 0;
                }

                popup.update(0, topOffset, -1, -1);
            }
        }
    }

    /**
     * Always posts DockHideStarted. Mode 0 finishes at once: it posts DockHideFinished, makes the
     * view invisible and disabled, and moves the popup out of place. Modes 1 and 2 slide the view
     * toward its screen edge over 200 ms and leave the rest to HideAfterAnimation. Any other mode
     * does nothing more.
     */
    final void hideView(View view, int mode)
    {
        com.quaderia.sdk.internal.XplodeBus.bus()
                .post(new com.quaderia.sdk.internal.events.PromotionEvents.DockHideStarted(promotionId));

        switch (mode) {
	        default: break;
            case 0:
                com.quaderia.sdk.internal.XplodeBus.bus()
                        .post(new com.quaderia.sdk.internal.events.PromotionEvents.DockHideFinished(promotionId));
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                view.setEnabled(false);
                moveOffscreen(view);
                break;

            case 1:
            case 2:
                // The end value comes from slideDistance, e.g. -120 for a 120 px top dock and 120
                // for a bottom one.
                ObjectAnimatorCompat slideDownAnimator = ObjectAnimatorCompat.ofFloat(view, "translationY", new float[] {
                			0.0F, slideDistance(view, onTop)
                });
                slideDownAnimator.withDuration(200L);
                slideDownAnimator.addListener(new HideAfterAnimation(this, view));
                slideDownAnimator.start();
                break;
        }
    }

    /**
     * Offsets the popup by minus the view's current height while keeping its size. It does nothing
     * without a popup and moves nothing while the view's height is still 0.
     */
    final void moveOffscreen(View view)
    {
        if (popup != null)
        {
            popup.update(0, -view.getHeight(), popup.getWidth(), popup.getHeight());
        }
    }

    /**
     * Distance to push the view off its screen edge: the negated height for a dock moving up, the
     * height otherwise. Before layout getHeight is 0, so the result is 0.
     */
    private static float slideDistance(View view, boolean goingUp)
    {
        float distance = view.getHeight();

        if (goingUp) {
            distance = -(float)view.getHeight();
        }

        return distance;
    }

    // Slides the view in with a 20dp overshoot before settling at 0.
    public final ObjectAnimatorCompat bounceAnimator(View view, boolean fromOffscreen)
    {
        float startY = 0;

        if(fromOffscreen) {
            startY = view.getHeight();
        } 

        // Trace from offscreen for a 100 px bottom dock with 20dp as 40 px: keyframes 100, -40, 0,
        // rising past rest and settling back. A top dock mirrors this to -100, 40, 0.
        float bounce = -UiUtils.dpToPx(20, density);
        float bounceY = bounce;

        if (onTop) {
            startY = -startY;
            bounceY = -bounce;
        }

        ObjectAnimatorCompat objectAnimator = ObjectAnimatorCompat.ofFloat(view, "translationY", new float[] {
                			startY, bounceY, 0.0F
        });

        objectAnimator.setInterpolator(new CubicEaseOutInterpolator());
        // One cubic ease-out spans all three keyframes over 1100 ms.
        objectAnimator.withDuration(1100L);

        return objectAnimator;
        
    }

    /**
     * Slides from slideDistance to 0; showView passes duration 0 for mode 0.
     */
    private ObjectAnimatorCompat slideInAnimator(View view, int duration)
    {
        ObjectAnimatorCompat objectAnimator = ObjectAnimatorCompat
        				.ofFloat(view, "translationY",
        							new float[] { slideDistance(view, onTop), 0.0F });
        
        objectAnimator.withDuration(duration);
        
        return objectAnimator;
    }

    /**
     * Posts DockSnapshotRunnable 100 ms later on a new main-looper Handler, which the chain reuses
     * for its own delayed posts.
     */
    final void scheduleSnapshot(View view)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DockSnapshotRunnable(this, view, handler), 100L);
    }

    /**
     * Acts only for RecommendedAppsPromotion. A count of 0 or less zeroes the X scale of icon and
     * badge and shifts the label left by 28dp, e.g. 56 px at density 2. A positive count writes
     * the number into the badge and restores scale and label position, over 300 ms when animated
     * or with zero duration otherwise.
     */
    public final void updateCount(boolean animated)
    {
        if (breakpoint.promotion != null && breakpoint.promotion instanceof RecommendedAppsPromotion)
        {
            int count = ((RecommendedAppsPromotion)breakpoint.promotion).getBadgeCount();

            if (count <= 0)
            {
                hasCount = false;
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleX(views.icon, 0.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setScaleX(views.badgeCount, 0.0F);
                float translationX = -UiUtils.dpToPx(28, density);
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setTranslationX(views.label, translationX);
                
            } else
            {
                hasCount = true;
                int durationTimeMillis = 0;

                if (animated) {
                    durationTimeMillis = 300;
                } 
            
                views.badgeCount.setText(Integer.toString(count));
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.icon)
                        .setDuration(durationTimeMillis).scaleX(1.0F).scaleY(1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.badgeCount)
                        .setDuration(durationTimeMillis).scaleX(1.0F).scaleY(1.0F);
                com.quaderia.sdk.dependencies.animation.view.ViewPropertyAnimatorCompat.animate(views.label)
                        .setDuration(durationTimeMillis).translationX(0.0F);
            }
        }
    }

    final View getRootView()
    {
        return views != null ? views.root : null;
    }

    /**
     * Grid promotions supply title, colors and icon. Recommended-apps promotions supply only the
     * title, take fixed colors and leave image as it was. Any other type, null included since
     * instanceof is false, throws RuntimeException.
     */
    public final void setPromotion(Promotion promotion)
    {
        if (promotion instanceof GridPromotion)
        {
            GridPromotion gridPromotion = (GridPromotion)promotion;
            text = gridPromotion.title;
            textColor = gridPromotion.topBarColor;
            backgroundColor = gridPromotion.topBarBackgroundColor;
            image = gridPromotion.icon;
        } else
        if (promotion instanceof RecommendedAppsPromotion)
        {
            text = ((RecommendedAppsPromotion)promotion).title;
            textColor = 0x7f000000;
            backgroundColor = -1;
        } else
        {
            throw new RuntimeException("Unknown promotion to show promotion dock for");
        }
    }
}
