/*
 * Builds and fills the card for one recommended app. The card is a 300 dp wide container holding a
 * 260x150 dp image under a dark gradient, a progress spinner, a trending or sponsored badge with a
 * star icon when trending, a title and subtitle, and an action button. The constructor only builds
 * the layout. bind fills it from a RecommendedApp, sends clicks to the PromotionActivity and
 * starts an image load whose listener sets the bitmap. setupLoading shows the spinner and hides
 * the button, and bind reverses that.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderSetup;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.lang.reflect.Constructor;

/**
 * View representing a single recommended application.
 */
public final class RecommendedAppView extends FrameLayout {

    public RelativeLayout container;
    public ImageView image;
    public ProgressBar progress;

    public ImageView gradientOverlay;

    public TextView badge;
    public View badgeIcon;

    public TextView titleView;
    public TextView subtitleView;
    public Button button;

    public RecommendedAppView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container = new RelativeLayout(context);
        // The container is 300 dp wide with 10 dp side padding and 7 dp top padding, so the 260 dp
        // image leaves spare room inside it.
        container.setLayoutParams(new LayoutParams(UiUtils.dpToPx(300, density), FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setPadding(UiUtils.dpToPx(10, density), UiUtils.dpToPx(7, density), UiUtils.dpToPx(10, density), 0);
        addView(container);

        // Image.
        int baseImageDimension[] = imageSize(context);

        image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(baseImageDimension[0], baseImageDimension[1]);
        imageParams.setMargins(0, 0, 0, UiUtils.dpToPx(10, density));

        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(imageParams);
        // Ids 700 to 703 act as RelativeLayout anchors; each must be set before another view's
        // addRule reads it with getId, because addRule stores the id value at call time.
        image.setId(700);
        container.addView(image);

        progress = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The spinner is offset 110 dp right and 50 dp down from the image's top-left.
        params.setMargins(UiUtils.dpToPx(110, density), UiUtils.dpToPx(50, density), 0, 0);
        params.addRule(RelativeLayout.ALIGN_TOP, image.getId());
        progress.setLayoutParams(params);
        container.addView(progress);

        gradientOverlay = new ImageView(context);
        // Sharing imageParams gives the overlay the image's size and position; added after the
        // image, it draws above it, shading from transparent at the top to 0x88 black at the
        // bottom.
        gradientOverlay.setLayoutParams(imageParams);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x33000000, 0x88000000});
        drawable.setGradientCenter(0.2f, 0.2f);
        gradientOverlay.setImageDrawable(drawable);
        container.addView(gradientOverlay);

        // Badge.
        badge = new TextView(context);
        // The badge is 20 dp tall, bottom-aligned with the image, with its right edge 10 dp inside
        // the image's right edge.
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(20, density));
        badgeParams.setMargins(0, 0, UiUtils.dpToPx(10, density), 0);
        badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());

        badge.setLayoutParams(badgeParams);
        badge.setTextColor(0xFFDDDDDD);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTypeface(Typeface.DEFAULT_BOLD);
        badge.setGravity(Gravity.CENTER);
        badge.setId(701);
        container.addView(badge);

        int badgeIconSize = UiUtils.dpToPx(20, density);
        badgeIcon = new View(context);
        RelativeLayout.LayoutParams badgeIconParams = new RelativeLayout.LayoutParams(badgeIconSize, badgeIconSize);
        // Placed left of the badge, the -3 dp right margin pulls the star icon 3 dp over the
        // badge's left edge.
        badgeIconParams.setMargins(0, 0, UiUtils.dpToPx(-3, density), 0);
        badgeIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
        badgeIconParams.addRule(RelativeLayout.LEFT_OF, badge.getId());

        badgeIcon.setLayoutParams(badgeIconParams);
        container.addView(badgeIcon);

        // Title.
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, image.getId());

        titleView.setLayoutParams(titleParams);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Capping title and subtitle at 150 dp and ellipsizing them keeps them left of the button,
        // whose 100 dp width ends at the image's right edge.
        titleView.setMaxWidth(UiUtils.dpToPx(150, density));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setId(702);
        container.addView(titleView);

        // Subtitle.
        subtitleView = new TextView(context);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, titleView.getId());

        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxWidth(UiUtils.dpToPx(150, density));
        subtitleView.setTextColor(0x7F000000);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setId(703);
        container.addView(subtitleView);

        // Action button.
        button = new Button(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(100, density), FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, UiUtils.dpToPx(2, density), 0, UiUtils.dpToPx(2, density));
        // Aligning the top to the title and the bottom to the subtitle makes the button as tall as
        // both text lines, less its 2 dp margins.
        buttonParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, subtitleView.getId());
        buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());

        button.setLayoutParams(buttonParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(button);
    }

    /**
     * Assign the recommended app to this view.
     *
     * @param activity PromotionActivity that created the view.
     * @param app      Recommended App.
     * @param index    Index of the view.
     */
    public final void bind(final PromotionActivity activity, final RecommendedAppsPromotion.RecommendedApp app, final int index) {
        // Reverses setupLoading: the button comes back and the spinner is hidden.
        button.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        // Texts
        titleView.setText(app.title);
        subtitleView.setText(app.subtitle);
        button.setText(app.button.text);

        // A null trending gives the dimmed "SPONSORED" badge. Otherwise the badge shows the value
        // plus " TRENDING", with only the value in white.
        if (app.trending == null) {
            String text = "SPONSORED";
            Spannable spannable = new SpannableString(text);
            // 0x66FFFFFF is white at about 40% opacity, so the whole SPONSORED text is dimmed.
            spannable.setSpan(new ForegroundColorSpan(0x66FFFFFF), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            badge.setText(spannable);
        } else {
            // For example, trendingText "#1" gives "#1 TRENDING", with chars 0 to 2 white and the
            // rest in the badge's 0xFFDDDDDD.
            String text = app.trendingText.concat(" TRENDING");
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, app.trendingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            badge.setText(spannable);
            UiUtils.setBackground(badgeIcon, new com.quaderia.sdk.internal.views.StarDrawable(getContext()));
        }

        // Image and Button Style.
        AppClickListener clickListener = new AppClickListener(this, activity, app, index);
        // One listener serves both the button and the image, so either click passes app.target and
        // index to activity.resolveAppClick.
        button.setOnClickListener(clickListener);
        button.setText(app.button.text);
        button.setTextColor(app.button.color);
        button.setBackgroundColor(app.button.backgroundColor);
        image.setOnClickListener(clickListener);

        // Start loading the image.
        PromotionImage promoImage = app.image;

        ImageSource imageSource;

        // Scaled images pass width, height, format and crop to the ImageSource builder; otherwise
        // only the url is used.
        if (promoImage.scaled) {
            ImageSource.Builder builder = new ImageSource.Builder(promoImage.url, promoImage.width, promoImage.height)
                    .format(promoImage.format);
            builder.crop = promoImage.crop;
            imageSource = builder.build();
        } else {
            imageSource = new ImageSource.Builder(promoImage.url)
                    .build();
        }
        // The decode target matches the image view's 260x150 dp, and FIT_INSIDE keeps the aspect
        // ratio within it; the view then stretches the bitmap with FIT_XY.
        int[] bitmapSize = imageSize(activity);

        NonViewImageLoad imageLoad =
                new NonViewImageLoad(imageSource, bitmapSize[0], bitmapSize[1],
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
        // The load is not bound to a view, so this listener is what puts the bitmap into the
        // image.
        imageLoad.listener = new ImageBitmapListener(this);

        // The loader used here is obtained from ImageLoaderSetup.awaitInit().
        ImageLoaderSetup.awaitInit().loadImage(imageLoad);
    }

    public final void setupLoading(Context context) {
        button.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        // On API 11 and later the spinner is swapped, through reflection, for one in the Holo
        // progress style. It is re-added at the same child index, so it keeps its place below the
        // gradient overlay in drawing order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int progressIndex = container.indexOfChild(progress);
            container.removeView(progress);
            try {
                Class<?> aClass = Class.forName("android.widget.ProgressBar");
                Constructor<?> aConstructor = aClass.getConstructor(Context.class, AttributeSet.class, int.class, int.class);
                progress = (ProgressBar) aConstructor.newInstance(context, null, 0, android.R.style.Widget_Holo_ProgressBar);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                float density = context.getResources().getDisplayMetrics().density;
                // Same 110 dp by 50 dp offset from the image's top as in the constructor, here
                // computed by multiplying by density and truncating to int.
                params.setMargins((int) (110 * density), (int) (50 * density), 0, 0);
                params.addRule(RelativeLayout.ALIGN_TOP, image.getId());
                progress.setLayoutParams(params);
            } catch (Exception e) {
                // Any reflective failure is only logged; if the constructor call never completed,
                // progress still holds the old bar, which is re-added where it was.
                Logger.debug("Error with ProgressBar construction reflection.");
            }
            container.addView(progress, progressIndex);
        }
    }

    /**
     * Returns {width, height} in px for 260x150 dp; bind passes the activity as context, while the
     * constructor passes its own context.
     */
    private static int[] imageSize(final Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return new int[]{
                UiUtils.dpToPx(260, metrics.density),
                UiUtils.dpToPx(150, metrics.density)};
    }
}
