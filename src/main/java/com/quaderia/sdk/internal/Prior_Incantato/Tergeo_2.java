package com.quaderia.sdk.internal.Prior_Incantato;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Builds the promotion bar: the dock, and the top bar of the grid and recommended apps screens.
 */
public final class Tergeo_2 {

    /**
     * The views of one bar. Alohomora is the root; Orchideous holds the content and moves with its
     * top margin; Flipendo is the arrow, Levicorpus the icon with the badge count Prior_Incantato
     * on it, and Tergeo the label.
     */
    public static final class Alohomora_2 {
        public FrameLayout Alohomora;
        public RelativeLayout Orchideous;
        public View Flipendo;
        public TextView Prior_Incantato;
        public ImageView Levicorpus;
        public TextView Tergeo;
    }

    private Tergeo_2() {
    }

    /**
     * Gives the call-to-action button a rounded background of the color, darker while pressed.
     */
    public static void Alohomora(Button button, int color, float density) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, rounded(
                Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5), density));
        background.addState(new int[0], rounded(color, density));
        UiUtils.setBackground(button, background);
    }

    private static GradientDrawable rounded(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * density);
        return drawable;
    }

    /**
     * Bar height in dp for a dock size: 0 (and any unknown size) is the normal dock, 1 a medium
     * and 2 a large one.
     */
    public static int Alohomora(int size) {
        switch (size) {
            case 1:
                return 60;
            case 2:
                return 75;
            default:
                return 50;
        }
    }

    /**
     * Size in pixels of the bar icon, the size its image is loaded at.
     */
    public static int Alohomora(Context context) {
        return UiUtils.dpToPx(24, context.getResources().getDisplayMetrics().density);
    }

    /**
     * The icon shown on a dock that has no image of its own: a grey circle half as wide as a bar
     * of the given height in dp.
     */
    public static Drawable Alohomora(Context context, int barHeight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);
        int size = UiUtils.dpToPx(barHeight / 2, context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * The grid bar: no badge, an arrow and the background color.
     */
    public static Alohomora_2 Alohomora(Context context, String text, int textColor, int backgroundColor, int height,
            boolean onTop) {
        return Alohomora(context, text, textColor, backgroundColor, height, true, false, true, onTop, 0, 0);
    }

    /**
     * Builds a bar of the height in dp. The arrow shows when withArrow is set and points up when
     * arrowUp is set; the badge (a circle of badgeColor behind the count) shows when withBadge is
     * set; the root gets the background color when withBackground is set.
     */
    public static Alohomora_2 Alohomora(Context context, String text, int textColor, int backgroundColor, int height,
            boolean withArrow, boolean withBadge, boolean withBackground, boolean arrowUp, int badgeColor,
            int badgeTextColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int heightPx = UiUtils.dpToPx(height, density);
        Alohomora_2 bar = new Alohomora_2();

        bar.Alohomora = new FrameLayout(context);
        bar.Alohomora.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        if (withBackground) {
            bar.Alohomora.setBackgroundColor(backgroundColor);
        }

        bar.Orchideous = new RelativeLayout(context);
        bar.Orchideous.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        bar.Alohomora.addView(bar.Orchideous);

        int iconSize = Alohomora(context);
        bar.Levicorpus = new ImageView(context);
        bar.Levicorpus.setId(760);
        bar.Levicorpus.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = UiUtils.dpToPx(8, density);
        bar.Levicorpus.setLayoutParams(iconParams);
        bar.Orchideous.addView(bar.Levicorpus);

        bar.Prior_Incantato = new TextView(context);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        countParams.addRule(RelativeLayout.ALIGN_LEFT, bar.Levicorpus.getId());
        countParams.addRule(RelativeLayout.ALIGN_TOP, bar.Levicorpus.getId());
        bar.Prior_Incantato.setLayoutParams(countParams);
        bar.Prior_Incantato.setGravity(Gravity.CENTER);
        bar.Prior_Incantato.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bar.Prior_Incantato.setTypeface(Typeface.DEFAULT_BOLD);
        bar.Prior_Incantato.setTextColor(badgeTextColor);
        bar.Prior_Incantato.setIncludeFontPadding(false);
        bar.Orchideous.addView(bar.Prior_Incantato);
        if (withBadge) {
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(badgeColor);
            bar.Levicorpus.setImageDrawable(badge);
        } else {
            bar.Prior_Incantato.setVisibility(View.GONE);
        }

        bar.Flipendo = new View(context);
        bar.Flipendo.setId(761);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(44, density),
                UiUtils.dpToPx(35, density));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.Flipendo.setLayoutParams(arrowParams);
        UiUtils.setBackground(bar.Flipendo, new com.quaderia.sdk.internal.views.ChevronDrawable(context, arrowUp, textColor));
        bar.Flipendo.setVisibility(withArrow ? View.VISIBLE : View.INVISIBLE);
        bar.Orchideous.addView(bar.Flipendo);

        bar.Tergeo = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, bar.Levicorpus.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, bar.Flipendo.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.leftMargin = UiUtils.dpToPx(4, density);
        bar.Tergeo.setLayoutParams(textParams);
        bar.Tergeo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.Tergeo.setTypeface(Typeface.DEFAULT_BOLD);
        bar.Tergeo.setSingleLine();
        bar.Tergeo.setEllipsize(TextUtils.TruncateAt.END);
        bar.Tergeo.setTextColor(textColor);
        bar.Tergeo.setText(text);
        bar.Orchideous.addView(bar.Tergeo);
        return bar;
    }
}
