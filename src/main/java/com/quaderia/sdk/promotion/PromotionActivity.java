/*
 * Reads a Breakpoint parcel and dock flags from the launching intent and builds a view tree in
 * code for one of four promotion kinds: grid, interstitial, recommended apps or media. It then
 * hands those views to a matching PromotionScreen handler, which receives every later lifecycle,
 * back-press and app-open callback. The activity also runs an auto-dismiss countdown measured from
 * the presentation time. That time survives recreation through the saved-state bundle, and video
 * events from the event bus pause and restart the countdown. App clicks can pass through a
 * parental gate dialog before the target intent is launched, and finish posts a PromotionClosed
 * event carrying the breakpoint id.
 */
package com.quaderia.sdk.promotion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.presentation.grid.PromoHolder;
import com.quaderia.sdk.internal.presentation.grid.PromoViews;
import com.quaderia.sdk.internal.presentation.grid.GridViewBuilder;
import com.quaderia.sdk.internal.presentation.PromotionScreen;
import com.quaderia.sdk.internal.presentation.gate.PromotionDialogFragment;
import com.quaderia.sdk.internal.presentation.interstitial.ButtonFactory;
import com.quaderia.sdk.internal.presentation.interstitial.InterstitialController;
import com.quaderia.sdk.internal.presentation.interstitial.PromotionViews;
import com.quaderia.sdk.internal.presentation.recommended.RecommendedViews;
import com.quaderia.sdk.internal.presentation.recommended.PromotionParams;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.MediaCache;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.StarRatingView;
import com.quaderia.sdk.internal.views.SegmentProgressBar;
import com.quaderia.sdk.internal.views.PowerIconDrawable;
import com.quaderia.sdk.internal.views.XplodeViewPager;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

import java.util.Locale;

/**
 * Activity that shows a promotion and drives its lifecycle
 *
 */
public class PromotionActivity extends Activity {
    /**
     * Intent extra keys that a launcher of this activity fills in; onCreate reads all five. The
     * calling activity name is used to look up dock settings and is passed on to the grid and
     * recommended handlers and to the delayed closure.
     */
    public static final String PARAM_CALLING_ACTIVITY = "c_activity";
    public static final String PARAM_HAS_PROMOTION_DOCK = "has_p";
    public static final String PARAM_BREAKPOINT = "p";
    public static final String PARAM_PROMOTION_DOCK_TOP = "p_top";
    public static final String PARAM_PROMOTION_DOCK_PRESENT_TIME = "p_present";

    /**
     * Keys for values this activity writes in onSaveInstanceState and reads back in onCreate.
     * Handlers also write into the same bundle, so their keys must not reuse these three strings.
     */
    private static final String APP_OPENED = "opened";
    private static final String STATE_PRESENTED = "presented";
    private static final String HAS_VIDEO = "has_video";

    /**
     * Epoch milliseconds at which the promotion counts as first shown. startAutoDismissTimer
     * subtracts it from the current time to work out how much of the auto-dismiss period is left.
     */
    protected long presentedTime;
    /**
     * Comes from the intent parcel. Its promotion selects the layout branch, its settings supply
     * autoDismiss and parentalGate, and its id is sent in the PromotionClosed event.
     */
    private Breakpoint breakpoint;
    /**
     * Stays null until startAutoDismissTimer finds a positive remaining time, so cancel and
     * onDestroy null-check it.
     */
    private CountDownTimer dismissTimer;

    /**
     * Assigned only on the media branch. It is true when the promotion's video is already in
     * MediaCache, and it is saved so a recreated activity reuses the answer instead of checking
     * the cache again.
     */
    private boolean hasVideo;

    /**
     * Assigned by every onCreate branch that does not throw, before any lifecycle callback uses
     * it; all later methods call it without a null check.
     */
    private PromotionScreen lifecycleHandler;
    /**
     * Set to true by openApp and carried across recreation through the APP_OPENED key.
     */
    boolean appOpened;

    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation lock taken from the SDK core and requested before super.onCreate. A value of
        // 0 leaves the orientation free, 2 asks for landscape and any other value asks for
        // portrait, so a value of 1 locks portrait.
        int screenOrientation = XplodeCore.getInstance().promotionOrientation;
        if (screenOrientation != 0) {
            setRequestedOrientation(screenOrientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        // Registers the Subscribe methods below for video and dismiss events; onDestroy
        // unregisters them.
        XplodeBus.bus().register(this);

        // Orientation of the current configuration. The grid and interstitial builders use it to
        // choose panel order and button placement.
        int orientation = getResources().getConfiguration().orientation;

        assert (getIntent().getExtras() != null);
        // Both dock flags default to false when the extras do not carry them.
        boolean has_dock = getIntent().getBooleanExtra(PARAM_HAS_PROMOTION_DOCK, false);
        boolean on_top = getIntent().getBooleanExtra(PARAM_PROMOTION_DOCK_TOP, false);
        String callingActivity = getIntent().getStringExtra(PARAM_CALLING_ACTIVITY);
        breakpoint = getIntent().getExtras().getParcelable(PARAM_BREAKPOINT);
        assert (breakpoint != null);

        Promotion promotion = breakpoint.promotion;

        // Stays 0 unless a dock is flagged and the dock manager returns settings for the calling
        // activity; BarFactory then maps the dock size to a bar height.
        int dockHeight = 0;
        if (has_dock) {
            XplodeCore.getInstance();
            com.quaderia.sdk.internal.presentation.dock.PromotionDock dockSettings = XplodeCore.getDockManager()
                    .dockFor(callingActivity);
            if (dockSettings != null) {
                dockHeight = BarFactory.barHeightDp(dockSettings.size);
            }
        }

        // Picks a layout from the runtime type of the promotion. Each branch fills a views holder,
        // wraps it in a handler and installs the holder's root as content; any other type ends in
        // the exception at the bottom.
        if (promotion instanceof GridPromotion) {

            GridViewBuilder gridBuilder = new GridViewBuilder(this, has_dock, on_top, dockHeight);
            gridBuilder.promotion = (GridPromotion) promotion;
            gridBuilder.orientation = orientation;
            if (gridBuilder.promotion == null) {
                throw new IllegalArgumentException(
                        "You must call with(promotion) before building the interface.");
            }

            PromoViews gridViews = new PromoViews();

            // Outer full-screen frame; the RelativeLayout below holds the panels and, on phones,
            // also fills the frame.
            FrameLayout frameLayout = new FrameLayout(gridBuilder.context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            gridViews.root = frameLayout;

            RelativeLayout relativeLayout = new RelativeLayout(gridBuilder.context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(params);
            gridViews.container = relativeLayout;

            // The bar height comes from the builder only when its flag is set; otherwise it
            // falls back to 35.
            int barHeight = gridBuilder.hasDock ? gridBuilder.dockHeight : 35;

            // Builds the title bar from the promotion's title and top-bar colours; the onTop flag
            // is passed to BarFactory, which decides how it is used.
            BarFactory.BarViews promotionResult = BarFactory
                    .createBar(
                            gridBuilder.context,
                            gridBuilder.promotion.title,
                            gridBuilder.promotion.topBarColor,
                            gridBuilder.promotion.topBarBackgroundColor,
                            barHeight, gridBuilder.onTop);

            // This check separates the tablet-style layout from the phone layout. On the tablet
            // path the promotion result is placed inside the centred box; on the phone path it is
            // added to the outer frame below.
            if (UiUtils.isTablet(
                    gridBuilder.context)) {

                // GradientDrawable radii come in x/y pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. So this rounds only the top corners by 12,
                // while the second drawable below rounds only the bottom ones.
                GradientDrawable drawable = UiUtils.createRoundedDrawable(
                        gridBuilder.promotion.topBarBackgroundColor, new float[] {
                                12, 12, 12, 12, 0, 0, 0, 0
                        });
                // Replaces the bar background with the rounded drawable so the bar's corners match
                // the tablet box it sits in.
                UiUtils.setBackground(promotionResult.root,
                        drawable);

                // On tablets the bar becomes the first child of the centred box; on phones it is
                // added to the outer frame further down.
                relativeLayout.addView(promotionResult.root);
            }
            // Stored for the handler on both phone and tablet paths.
            gridViews.primaryView = promotionResult;

            // The second result strip is built only when the builder flag is set and on the tablet
            // path. The code below relies on both conditions, because only then is secondaryView
            // non-null.
            if (gridBuilder.onTop
                    && UiUtils.isTablet(gridBuilder.context)) {
                // This second bar always uses dockHeight, without the 35 fallback, and passes true
                // for its top flag.
                BarFactory.BarViews promotionResult2 = BarFactory.createBar(
                        gridBuilder.context,
                        gridBuilder.promotion.title,
                        gridBuilder.promotion.topBarColor,
                        gridBuilder.promotion.topBarBackgroundColor,
                        gridBuilder.dockHeight, true);

                GradientDrawable drawable = UiUtils.createRoundedDrawable(
                        gridBuilder.promotion.topBarBackgroundColor, new float[] {
                                0, 0, 0, 0, 12, 12, 12, 12
                        });
                UiUtils.setBackground(promotionResult2.root,
                        drawable);

                gridViews.secondaryView = promotionResult2;
            }

            // Order of the two panels in the RelativeLayout. Tablets and portrait phones add the
            // featured panel before the apps panel, and landscape phones add them the other way
            // round. Later children draw above earlier ones.
            if (UiUtils.isTablet(
                    gridBuilder.context)
                    || gridBuilder.orientation == Configuration.ORIENTATION_PORTRAIT) {
                relativeLayout
                        .addView(gridBuilder
                                .buildFeaturedPanel(
                                        gridViews,
                                        gridBuilder.promotion.productTitle.text,
                                        gridBuilder.promotion
                                                .productTitle.color,
                                        gridBuilder.promotion.rating,
                                        gridBuilder.promotion.actionButton.text,
                                        gridBuilder.promotion.actionButton.color,
                                        gridBuilder.promotion.actionButton.backgroundColor));

                relativeLayout.addView(gridBuilder
                        .buildAppsPanel(gridViews));
            } else {
                relativeLayout.addView(gridBuilder
                        .buildAppsPanel(gridViews));

                relativeLayout
                        .addView(gridBuilder
                                .buildFeaturedPanel(
                                        gridViews,
                                        gridBuilder.promotion.productTitle.text,
                                        gridBuilder.promotion
                                                .productTitle.color,
                                        gridBuilder.promotion.rating,
                                        gridBuilder.promotion.actionButton.text,
                                        gridBuilder.promotion.actionButton.color,
                                        gridBuilder.promotion.actionButton.backgroundColor));
            }

            if (UiUtils.isTablet(
                    gridBuilder.context)) {
                // Tablet box of 575 by 500 dp centred in the outer frame; the panels and the first
                // bar all live inside it.
                FrameLayout.LayoutParams tablelayoutParams = new FrameLayout.LayoutParams(
                        UiUtils.dpToPx(575, gridBuilder.density),
                        UiUtils.dpToPx(500, gridBuilder.density));
                tablelayoutParams.gravity = Gravity.CENTER;
                relativeLayout.setLayoutParams(tablelayoutParams);

                if (gridBuilder.onTop) {
                    // Gives the second bar the box's 575 dp width and the dock height, centred
                    // horizontally at the top of the frame.
                    FrameLayout.LayoutParams buttonLayoutParam = new FrameLayout.LayoutParams(
                            UiUtils.dpToPx(
                                    575,
                                    gridBuilder.density),
                            UiUtils.dpToPx(gridBuilder.dockHeight, gridBuilder.density),
                            Gravity.CENTER_HORIZONTAL);
                    gridViews.secondaryView.root
                            .setLayoutParams(buttonLayoutParam);
                }
            }

            // The content layout goes in first, so on phones the bar added next draws over it.
            frameLayout.addView(relativeLayout);
            if (!UiUtils.isTablet(
                    gridBuilder.context)) {
                frameLayout.addView(promotionResult.root);
            }

            if (gridBuilder.onTop && UiUtils.isTablet(
                    gridBuilder.context)) {
                // The second bar goes into the outer frame rather than the box. This is guarded by
                // the same onTop-and-tablet test that created secondaryView, so it is not null
                // here.
                frameLayout.addView(gridViews.secondaryView.root);
            }

            // The grid handler gets the views together with the dock flags and height it needs for
            // its own layout work.
            lifecycleHandler = new PromoHolder(this, gridViews,
                    (GridPromotion) promotion, has_dock, on_top, callingActivity, dockHeight);
            setContentView(gridViews.root);
        } else if (promotion instanceof InterstitialPromotion) {
            // The interstitial builder supplies the context, density and createButton used
            // throughout this branch.
            ButtonFactory interstitialBuilder = new ButtonFactory(this);
            interstitialBuilder.promotion = (InterstitialPromotion) promotion;
            interstitialBuilder.orientation = orientation;
            if (interstitialBuilder.promotion == null) {
                throw new IllegalArgumentException(
                        "You must call with(promotion) before building the interface.");
            }

            PromotionViews interstitialViews = new PromotionViews();

            RelativeLayout rootLayout;

            // On tablets rootLayout is a 575 by 500 dp box centred in a full-screen frame, and
            // that frame is the root. On phones rootLayout itself fills the window and is the
            // root.
            if (UiUtils.isTablet(
                    interstitialBuilder.context)) {
                rootLayout = new RelativeLayout(interstitialBuilder.context);

                FrameLayout frameLayout = new FrameLayout(
                        interstitialBuilder.context);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                FrameLayout.LayoutParams tabletLayoutParams = new FrameLayout.LayoutParams(
                        UiUtils.dpToPx(575, interstitialBuilder.density),
                        UiUtils.dpToPx(500, interstitialBuilder.density));
                tabletLayoutParams.gravity = Gravity.CENTER;
                rootLayout.setLayoutParams(tabletLayoutParams);

                frameLayout.addView(rootLayout);

                interstitialViews.root = frameLayout;
            } else {
                rootLayout = new RelativeLayout(interstitialBuilder.context);
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                rootLayout.setLayoutParams(rootParams);
                interstitialViews.root = rootLayout;
            }

            // The pager fills rootLayout and is added first, so the title strip, indicator, button
            // and label all draw on top of its pages. A page limit of 2 keeps up to two pages on
            // each side of the current one alive.
            XplodeViewPager viewPager = new XplodeViewPager(
                    interstitialBuilder.context);
            ViewGroup.LayoutParams viewPagerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            viewPager.setLayoutParams(viewPagerParams);
            viewPager.setOffscreenPageLimit(2);
            rootLayout.addView(viewPager);
            interstitialViews.pager = viewPager;


            // A 90 dp strip at the top whose only child is a translucent white background. The
            // title bar added later has the same height and top rule, so its text sits over this
            // background.
            FrameLayout titleContainer = new FrameLayout(interstitialBuilder.context);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(90, interstitialBuilder.density));
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleContainer.setLayoutParams(titleParams);

            rootLayout.addView(titleContainer);

            View titleBackground = new View(interstitialBuilder.context);
            ViewGroup.LayoutParams titleBackgroundParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            titleBackground.setLayoutParams(titleBackgroundParams);
            // Alpha 210 of 255 gives a mostly opaque white, which lets a little of the page
            // beneath show through.
            titleBackground.setBackgroundColor(Color.argb(210, 255, 255, 255));
            titleContainer.addView(titleBackground);
            interstitialViews.pagerWrapper = titleBackground;

            // A close mark drawn as text with the multiplication sign. It starts invisible and is
            // handed to the handler as continueText.
            TextView close = new TextView(interstitialBuilder.context);
            // Id 100 must stay unique within the title bar. The button's LEFT_OF rule below anchors
            // it to the left of this view by that id.
            close.setId(100);

            int buttonSize = UiUtils.dpToPx(35, interstitialBuilder.density);
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, buttonSize);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            close.setMinWidth(buttonSize);
            close.setLayoutParams(closeLayoutParams);
            // Black at alpha 60 of 255, a faint grey mark.
            close.setTextColor(Color.argb(60, 0, 0, 0));
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            close.setGravity(Gravity.CENTER);
            close.setIncludeFontPadding(false);
            close.setTypeface(null, Typeface.BOLD);
            close.setText("\u00d7");
            close.setVisibility(View.INVISIBLE);
            interstitialViews.continueText = close;


            // The product title goes into the small grey upper line, and the product detail goes
            // into the larger black line beneath it.
            String name = interstitialBuilder.promotion.productTitle;

            String description = interstitialBuilder.promotion.productDetail;

            Float rating = interstitialBuilder.promotion.rating;
            // Ids 700 to 703 and 710 act as anchors for the RelativeLayout rules that place
            // siblings relative to one another.
            RelativeLayout titleBar = new RelativeLayout(interstitialBuilder.context);
            titleBar.setId(700);

            RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(90, interstitialBuilder.density));
            titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleBar.setLayoutParams(titleBarParams);

            // A 60 dp square icon, centred vertically against the left edge with a 16 dp left
            // margin, and stored as promoImage.
            ImageView icon = new ImageView(interstitialBuilder.context);
            icon.setId(701);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    UiUtils.dpToPx(60, interstitialBuilder.density),
                    UiUtils.dpToPx(60, interstitialBuilder.density));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.setMargins(UiUtils.dpToPx(16, interstitialBuilder.density), 0, 0,
                    0);
            icon.setLayoutParams(iconParams);
            titleBar.addView(icon);
            interstitialViews.promoImage = icon;

            // Placed right of the icon and aligned with its top. Single-line end ellipsizing keeps
            // long names from pushing the bar taller.
            TextView titleTextView = new TextView(interstitialBuilder.context);
            titleTextView.setId(702);
            RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            titleTextParams.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
            titleTextParams.setMargins(
                    UiUtils.dpToPx(12, interstitialBuilder.density),
                    0,
                    UiUtils.dpToPx(16, interstitialBuilder.density), 0);
            titleTextView.setLayoutParams(titleTextParams);
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleTextView.setSingleLine();
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleTextView.setIncludeFontPadding(false);
            titleTextView.setText(name);
            titleTextView.setTextColor(Color.GRAY);
            titleBar.addView(titleTextView);
            interstitialViews.titleText = titleTextView;

            // Sits below the title, right of the icon, and is also cut to one line with an
            // ellipsis.
            TextView descriptionTextView = new TextView(
                    interstitialBuilder.context);
            descriptionTextView.setId(703);
            RelativeLayout.LayoutParams descriptionTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionTextParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            descriptionTextParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
            descriptionTextParams.setMargins(
                    UiUtils.dpToPx(12, interstitialBuilder.density),
                    0,
                    UiUtils.dpToPx(8, interstitialBuilder.density),
                    0);
            descriptionTextView.setLayoutParams(descriptionTextParams);
            descriptionTextView.setTypeface(null, Typeface.BOLD);
            descriptionTextView.setTextColor(Color.BLACK);
            descriptionTextView.setSingleLine(true);
            descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            descriptionTextView.setText(description);
            titleBar.addView(descriptionTextView);
            interstitialViews.subtitleText = descriptionTextView;


            // The star row is added only for a positive rating. A null or zero rating leaves
            // ratingView unset in the result, so later code must tolerate it being absent.
            if (rating != null && rating > 0) {
                StarRatingView starDView = new StarRatingView(interstitialBuilder.context);
                RelativeLayout.LayoutParams starDParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                starDParam.addRule(RelativeLayout.BELOW, descriptionTextView.getId());
                starDParam.addRule(RelativeLayout.ALIGN_LEFT, descriptionTextView.getId());
                starDParam.setMargins(0, UiUtils.dpToPx(2, interstitialBuilder.density),
                        0, 0);
                starDView.setLayoutParams(starDParam);
                starDView.setRating(rating);
                titleBar.addView(starDView);
                interstitialViews.ratingView = starDView;
            }

            // The title bar is exposed to the handler under the footer field, even though it is
            // aligned to the top.
            interstitialViews.footer = titleBar;

            rootLayout.addView(titleBar);

            // The close view is added to the title bar last, after its layout params may have been
            // changed, so it draws above the other title bar children.
            titleBar.addView(close);


            // Page dots at the bottom, 12 dp up from the edge: the current page is filled white
            // and the others are half-transparent white.
            CirclePageIndicator indicator = new CirclePageIndicator(
                    interstitialBuilder.context);
            indicator.setId(710);
            RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            indicatorParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorParam.setMargins(0, 0, 0, UiUtils.dpToPx(
                    12,
                    interstitialBuilder.density));
            indicator.setLayoutParams(indicatorParam);
            indicator.setPadding(0, UiUtils.dpToPx(2, interstitialBuilder.density), 0, UiUtils.dpToPx(2, interstitialBuilder.density));
            indicator.setStrokeWidth(0);
            indicator.setFillColor(Color.WHITE);
            indicator.setPageColor(Color.argb(128, 255, 255, 255));
            indicator.setCentered(true);
            rootLayout.addView(indicator);
            interstitialViews.pageIndicator = indicator;

            Button button;
            // Only a phone in landscape takes the first path, meaning not a tablet and an
            // orientation other than portrait or 0. There a 220 dp button sits in the title bar
            // left of the close mark. Every other case, including any tablet, gets a 300 dp button
            // centred above the page dots.
            if (!UiUtils.isTablet(interstitialBuilder.context) && interstitialBuilder.orientation != Configuration.ORIENTATION_PORTRAIT && interstitialBuilder.orientation != 0) {
                button = interstitialBuilder.createButton();
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        UiUtils.dpToPx(220, interstitialBuilder.density),
                        UiUtils.dpToPx(48, interstitialBuilder.density));
                int margin = UiUtils.dpToPx(8, interstitialBuilder.density);
                buttonParams.setMargins(margin, margin, margin, margin);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // LEFT_OF uses the close view's id. Without the id set above this rule would
                // have no anchor.
                buttonParams.addRule(RelativeLayout.LEFT_OF, interstitialViews.continueText.getId());
                button.setLayoutParams(buttonParams);

                // The button is drawn at 80 percent opacity on both paths, through the bundled
                // animation helper.
                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(button, 0.8F);

                titleBar.addView(button);


                // getLayoutParams returns the object the text view already holds. Adding LEFT_OF
                // with the button's id, as createButton set it, stops both text lines at the
                // button, and setLayoutParams asks for a new layout.
                RelativeLayout.LayoutParams descriptionTextParams2 = (RelativeLayout.LayoutParams) descriptionTextView
                        .getLayoutParams();
                descriptionTextParams2.addRule(RelativeLayout.LEFT_OF,
                        button.getId());
                descriptionTextView.setLayoutParams(descriptionTextParams2);

                RelativeLayout.LayoutParams titleTextParams2 = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                titleTextParams2.addRule(RelativeLayout.LEFT_OF, button.getId());
                titleTextView.setLayoutParams(titleTextParams2);

                // This changes the close view's params object in place; the view was given these
                // params above. It vertically centres the close control next to the button
                // in the title bar.
                closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                button = interstitialBuilder.createButton();
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        UiUtils.dpToPx(300, interstitialBuilder.density),
                        UiUtils.dpToPx(48, interstitialBuilder.density));
                int margin = UiUtils.dpToPx(8, interstitialBuilder.density);
                buttonParams.setMargins(margin, margin, margin, margin);
                buttonParams.addRule(RelativeLayout.ABOVE, interstitialViews.pageIndicator.getId());
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                button.setLayoutParams(buttonParams);

                com.quaderia.sdk.dependencies.animation.view.ViewHelper.setAlpha(button, 0.8F);

                rootLayout.addView(button);
            }
            interstitialViews.actionButton = button;

            // A small half-transparent white label in the bottom-right corner of rootLayout.
            TextView poweredLabel = new TextView(interstitialBuilder.context);
            RelativeLayout.LayoutParams poweredLableParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            poweredLableParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            poweredLableParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            poweredLableParams.setMargins(0, 0, UiUtils.dpToPx(4, interstitialBuilder.density), UiUtils.dpToPx(4, interstitialBuilder.density));
            poweredLabel.setLayoutParams(poweredLableParams);
            poweredLabel.setText("POWERED BY XPLODE");
            poweredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            poweredLabel.setTextColor(Color.argb(128, 255, 255, 255));
            poweredLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            poweredLabel.setGravity(Gravity.RIGHT);

            rootLayout.addView(poweredLabel);

            // The interstitial handler takes the views and the promotion; it does not receive the
            // dock flags.
            lifecycleHandler = new InterstitialController(this, interstitialViews,
                    (InterstitialPromotion) promotion);
            setContentView(interstitialViews.root);
        } else if (promotion instanceof RecommendedAppsPromotion) {
            // The recommended-apps parameters carry the dock flags and height, and they supply the
            // showBottom, showRecommended and barHeight fields read below.
            PromotionParams builder = new PromotionParams(this, has_dock, on_top, dockHeight);
            builder.promotion = (RecommendedAppsPromotion) promotion;

            if (builder.promotion == null) {
                throw new IllegalArgumentException(
                        "You must call with(promotion) before building the interface.");
            }

            RecommendedViews recommendedAppsResult = new RecommendedViews();

            // A vertical layout in which the black space has weight 1 and height 0, so it takes
            // whatever height the fixed 260 dp content panel leaves.
            LinearLayout rootLayout = new LinearLayout(builder.context);
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            recommendedAppsResult.root = rootLayout;

            FrameLayout space = new FrameLayout(builder.context);
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            space.setLayoutParams(spaceParams);
            space.setBackgroundColor(Color.BLACK);
            recommendedAppsResult.frame = space;

            RelativeLayout contentPanel = new RelativeLayout(builder.context);
            LinearLayout.LayoutParams contentMostParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(260, builder.density));
            contentPanel.setLayoutParams(contentMostParams);
            recommendedAppsResult.toolbar = contentPanel;

            // When showBottom is true the content panel is added first and ends up above the black
            // space; otherwise it sits below it.
            if (builder.showBottom == true) {
                rootLayout.addView(contentPanel);
                rootLayout.addView(space);
            } else {
                rootLayout.addView(space);
                rootLayout.addView(contentPanel);
            }

            // Uses the builder's bar height only when showRecommended is set; otherwise the bar is
            // 35 dp tall.
            int barHeight = builder.showRecommended ? builder.barHeight : 35;

            // The bar text is black at alpha 0x7F on white, with the promotion's badge colours;
            // showBottom is passed in two flag positions of this overload.
            BarFactory.BarViews promotionResult = BarFactory.createBar(
                    builder.context, builder.promotion.title,
                    0x7F000000, Color.WHITE, barHeight,
                    builder.showBottom, true, false,
                    builder.showBottom,
                    builder.promotion.badgeColor,
                    builder.promotion.badgeTextColor);
            contentPanel.addView(promotionResult.root);
            promotionResult.root.setBackgroundColor(Color.WHITE);
            promotionResult.root.setId(750);
            recommendedAppsResult.bar = promotionResult;

            // Pager height is 210 dp under a 35 dp top margin, so the bar strip and pager use 245
            // of the panel's 260 dp and leave 15 dp for the label. The margin is computed by a
            // truncating cast, so a density of 1.5 gives 52 px.
            RecommendedAppsViewPager promotionPager = new RecommendedAppsViewPager(builder.context);
            RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(210, builder.density));
            pagerParams.setMargins(0,
                    (int) (35.0F * builder.density), 0,
                    0);
            promotionPager.setLayoutParams(pagerParams);
            promotionPager.setId(751);
            promotionPager.setBackgroundColor(Color.WHITE);
            recommendedAppsResult.pager = promotionPager;
            contentPanel.addView(promotionPager);

            TextView poweredBy = new TextView(builder.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Placed under the pager through the pager's id, 751.
            layoutParams.addRule(RelativeLayout.BELOW, promotionPager.getId());
            poweredBy.setLayoutParams(layoutParams);
            poweredBy.setText("Powered by Xplode"
                    .toUpperCase(Locale.US));
            poweredBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            poweredBy.setPadding(UiUtils.dpToPx(10, builder.density), 0, 0,
                    UiUtils.dpToPx(5, builder.density));
            poweredBy.setTypeface(Typeface.DEFAULT_BOLD);
            // Black at alpha 0x3F, a light grey on the white panel.
            poweredBy.setTextColor(0x3F000000);
            poweredBy.setBackgroundColor(Color.WHITE);
            recommendedAppsResult.bottomText = poweredBy;
            contentPanel.addView(poweredBy);

            // The recommended-apps handler receives the views, the promotion and the same dock
            // parameters as the grid handler.
            lifecycleHandler = new com.quaderia.sdk.internal.presentation.recommended.RecommendedAppsController(this,
                    recommendedAppsResult,
                    (RecommendedAppsPromotion) promotion, has_dock, on_top, callingActivity,
                    dockHeight);

            setContentView(recommendedAppsResult.root);
        } else if (promotion instanceof MediaPromotion) {
            // On a first launch the media branch asks MediaCache whether the video file exists,
            // passing null when the promotion has no video. On recreation it reuses the saved
            // flag, so the layout matches what the handler built before.
            MediaPromotion mp = (MediaPromotion) promotion;

            if (savedInstanceState == null) {
                MediaCache.getInstance();
                hasVideo = MediaCache.isDownloaded(this,
                        mp.video != null ? mp.video.url : null);
            } else {
                hasVideo = savedInstanceState.getBoolean(HAS_VIDEO);
            }

            com.quaderia.sdk.internal.presentation.media.PromotionHolder builder = new com.quaderia.sdk.internal.presentation.media.PromotionHolder(this);
            builder.promotion = (MediaPromotion) promotion;
            builder.orientation = orientation;

            if (builder.promotion == null) {
                throw new IllegalArgumentException(
                        "You must call with(promotion) before building the interface.");
            }

            com.quaderia.sdk.internal.presentation.media.PromotionViews result = new com.quaderia.sdk.internal.presentation.media.PromotionViews();

            // The root background uses the promotion's colour; every media element below is a
            // direct child of this RelativeLayout.
            result.root = new RelativeLayout(builder.context);
            result.root.setBackgroundColor(builder.promotion.backgroundColor);

            // A 120 dp indeterminate progress bar, centred and tinted with the close-button
            // colour, that the handler can keep while content loads.
            result.progressBar = new SegmentProgressBar(builder.context, builder.promotion.closeButtonColor);
            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                    UiUtils.dpToPx(120, builder.density),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            result.progressBar.setLayoutParams(progressBarParams);
            result.progressBar.setIndeterminate(true);

            result.root.addView(result.progressBar);

            // A video view is created only when the file is cached. It is added after the progress
            // bar, so it covers that bar once it is showing.
            if (hasVideo) {
                // video view
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                result.videoView = new VideoView(builder.context);
                result.videoView.setLayoutParams(videoParams);
                result.videoView.setZOrderOnTop(false);

                result.root
                        .addView(result.videoView);
            }

            // A full-size thumbnail that stays visible when there is no video and starts invisible
            // when a video view is present.
            ImageView imageView = new ImageView(builder.context);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(imageParams);
            result.root.addView(imageView);
            result.thumbnail = imageView;

            if (hasVideo) {
                imageView.setVisibility(View.INVISIBLE);
            }

            // A text close mark with id 100, placed top-right with 8 dp margins and stored as
            // countdownText.
            TextView closeLabel = new TextView(builder.context);
            closeLabel.setId(100);

            int buttonSize = UiUtils.dpToPx(35, builder.density);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    UiUtils.dpToPx(35, builder.density));
            closeParams.setMargins(0, UiUtils.dpToPx(8, builder.density),
                    UiUtils.dpToPx(8, builder.density), 0);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            closeLabel.setMinWidth(buttonSize);
            closeLabel.setLayoutParams(closeParams);
            closeLabel.setTextColor(builder.promotion.closeButtonColor);
            closeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            closeLabel.setGravity(Gravity.CENTER);
            closeLabel.setIncludeFontPadding(false);
            closeLabel.setTypeface(null, Typeface.BOLD);
            closeLabel.setText("\u00d7");

            // The close label starts invisible; the lifecycle handler created above receives
            // it inside the result.
            closeLabel.setVisibility(View.INVISIBLE);

            result.countdownText = closeLabel;
            result.root.addView(closeLabel);

            // A 52 dp icon in the top-left corner, drawn with PowerIconDrawable in the
            // close-button colour; it starts invisible and is stored as playButton.
            ImageView iconView = new ImageView(builder.context);
            iconView.setId(200);

            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    UiUtils.dpToPx(52, builder.density),
                    UiUtils.dpToPx(52, builder.density));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconView.setLayoutParams(iconParams);
            iconView.setVisibility(View.INVISIBLE);

            iconView.setImageDrawable(new PowerIconDrawable(builder.density,
                    builder.promotion.closeButtonColor));

            result.playButton = iconView;
            result.root.addView(iconView);

            // An empty 52 dp view in the same top-right corner as the close mark. It is added
            // later, so it lies above the mark and is exposed as progressOverlay.
            View infoView = new View(builder.context);
            infoView.setId(300);

            int touchSize = UiUtils.dpToPx(52, builder.density);
            RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
                    touchSize, touchSize);
            infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            infoView.setLayoutParams(infoParams);
            result.progressOverlay = infoView;

            result.root.addView(infoView);

            // Footer text from the promotion's footer bar, placed bottom-right with 15 dp margins
            // and stored as titleText.
            TextView ctaView = new TextView(builder.context);
            ctaView.setId(400);

            ctaView.setTextColor(builder.promotion.footerBar.color);
            ctaView.setText(builder.promotion.footerBar.text);

            RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ctaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = UiUtils.dpToPx(15, builder.density);
            ctaParams.setMargins(0, 0, margin, margin);
            ctaView.setLayoutParams(ctaParams);

            result.titleText = ctaView;
            result.root.addView(ctaView);

            // The media handler also gets hasVideo, so it knows whether the video view exists.
            lifecycleHandler = new com.quaderia.sdk.internal.presentation.media.PromotionController(this, result, mp, hasVideo);

            setContentView(result.root);

        } else {

            // Any other promotion type stops onCreate here, before the timer, the saved state and
            // any handler are set up.
            throw new IllegalArgumentException("Promotion type is not implemented yet!");
        }

        // After recreation the saved time is used, falling back to the field's current value. On a
        // first launch the launcher can pass an earlier present time; for example, a time 3000 ms
        // in the past leaves 3000 ms less before auto-dismiss.
        if (savedInstanceState != null) {
            this.presentedTime = savedInstanceState.getLong(STATE_PRESENTED, this.presentedTime);
            appOpened = savedInstanceState.getBoolean(APP_OPENED);
        } else {
            this.presentedTime = getIntent().getExtras().getLong(
                    PARAM_PROMOTION_DOCK_PRESENT_TIME, System.currentTimeMillis());
        }

        // Media promotions with video start no timer here. The timer is started when the video
        // finishes, in onVideoFinishedEvent.
        if (!(promotion instanceof MediaPromotion) || !hasVideo) {
            startAutoDismissTimer();
        }

        // A recreated tablet activity with a dock posts PromotionActivityClosure for the calling
        // activity 150 ms later on the main looper.
        if (savedInstanceState != null && UiUtils.isTablet(getApplicationContext()) && has_dock) {

            new Handler(Looper.getMainLooper()).postDelayed(new PromotionActivityClosure(this, callingActivity), 150L);
        }
        // The handler's onCreate runs last, after content, timer and presentation time are all in
        // place, and it receives the restored or fresh time.
        lifecycleHandler.onCreate(savedInstanceState, presentedTime);
    }

    /**
     * Remaining time is autoDismiss minus the time already elapsed, in milliseconds. With
     * autoDismiss 10000 and the promotion shown 4000 ms ago, a 6000 ms countdown ticking every
     * 1000 ms starts. A media promotion with video counts elapsed as 0, so the full period runs
     * after playback. A zero or negative remainder starts nothing.
     */
    private void startAutoDismissTimer() {
        long elapsedMillis;
        if (!(breakpoint.promotion instanceof MediaPromotion) || !hasVideo) {
            elapsedMillis = System.currentTimeMillis() - presentedTime;
        } else {
            elapsedMillis = 0;
        }
        long delta = breakpoint.settings.autoDismiss - elapsedMillis;
        if (delta > 0) {
            dismissTimer = new PromotionActivityClosure2(this, delta, 1000L);
            dismissTimer.start();
        }
    }

    /**
     * Stops the countdown but keeps the reference; the next start replaces it.
     */
    private void cancelAutoDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    /**
     * Exposes the breakpoint parsed in onCreate; it stays null if that has not run.
     */
    public Breakpoint getBreakpoint() {
        return breakpoint;
    }

    /**
     * Uses -1 as the position when the caller has no background position to report.
     */
    public void resolveAppClick(Target app) {
        resolveAppClick(app, -1);
    }

    /**
     * When the breakpoint asks for a parental gate, the app is not opened here; a gate dialog is
     * shown instead, using a dialog fragment from API 11 and the older dialog builder below that.
     * Without the gate the app opens at once.
     */
    public void resolveAppClick(Target app, int promotionBackgroundPosition) {
        if (breakpoint.settings.parentalGate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                PromotionDialogFragment.newInstance(app, promotionBackgroundPosition).show(getFragmentManager(), "parental_gate_dialog");
            } else {
                new com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder().createDialog(this, app, promotionBackgroundPosition)
                        .show();
            }
        } else {
            openApp(app, promotionBackgroundPosition);
        }
    }

    /**
     * Marks the app as opened before launching, then starts the intent UiUtils builds for the
     * target and tells the handler which target and position were used.
     */
    public void openApp(Target app, int promotionBackgroundPosition) {
        appOpened = true;

        startActivity(UiUtils.getTargetIntent(this, app));

        lifecycleHandler.onAppOpened(app, promotionBackgroundPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is paused after the framework's onPause and resumed after its onResume,
        // mirrored in onResume.
        lifecycleHandler.onPause();
        // Analytics hears of the pause after the handler has paused, and onResume reports resume
        // in the same order.
        com.quaderia.sdk.internal.Alohomora.Analytics.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHandler.onResume();
        com.quaderia.sdk.internal.Alohomora.Analytics.onActivityResumed(this);
    }

    /*
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The handler is destroyed first, then the bus registration is dropped so no event reaches
        // this destroyed activity, and finally any running countdown is cancelled.
        super.onDestroy();
        lifecycleHandler.onDestroy();
        XplodeBus.bus().unregister(this);

        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }


    /*
     * @see android.app.Activity#onBackPressed()
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        // The handler decides everything on back press; super is not called, so the activity
        // closes only if the handler closes it.
        lifecycleHandler.onBackPressed();
    }

    /*
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The activity's own three values are written before the handler's, and onCreate reads
        // them back on recreation.
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_PRESENTED, presentedTime);
        outState.putBoolean(HAS_VIDEO, hasVideo);
        outState.putBoolean(APP_OPENED, appOpened);
        lifecycleHandler.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // Each call posts PromotionClosed with the breakpoint id after the framework's finish.
        super.finish();
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionClosed(breakpoint.id));
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public void onVideoStartedEvent(com.quaderia.sdk.internal.events.PromotionEvents.VideoStarted event) {
        // A playing video suspends the auto-dismiss countdown; onVideoFinishedEvent restarts it when
        // the video finishes.
        cancelAutoDismissTimer();
    }

    /**
     * Starts a new countdown after playback. For a media promotion with video, elapsed time counts
     * as 0, so the full auto-dismiss period applies.
     */
    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public void onVideoFinishedEvent(com.quaderia.sdk.internal.events.PromotionEvents.VideoFinished event) {
        startAutoDismissTimer();
    }

    /**
     * An external dismiss request first closes the older builder's gate dialog if it is showing,
     * then lets the handler close the promotion. A gate shown as a dialog fragment is not
     * dismissed here.
     */
    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public void onPromotionDismissedEvent(com.quaderia.sdk.internal.events.PromotionEvents.DismissPromotion event) {
        if (com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder.dialog != null && com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder.dialog.isShowing()) {
            com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder.dialog.dismiss();
        }
        lifecycleHandler.close();
    }

    /**
     * Changes the time used by the next startAutoDismissTimer call and by the next save; a
     * countdown that is already running keeps its length.
     */
    public void setPresentedTime(long presentTime) {
        this.presentedTime = presentTime;
    }
}
