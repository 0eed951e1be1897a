package com.quaderia.sdk.internal.presentation;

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
public final class BarFactory {

    /**
     * The views of one bar. root is the root; content holds the content and moves with its
     * top margin; arrow is the arrow, icon the icon with the badge count badgeCount
     * on it, and label the label.
     */
    public static final class BarViews {
        public FrameLayout root;
        public RelativeLayout content;
        public View arrow;
        public TextView badgeCount;
        public ImageView icon;
        public TextView label;
    }

    private BarFactory() {
    }

    /**
     * Gives the call-to-action button a rounded background of the color, darker while pressed.
     */
    public static void styleButton(Button button, int color, float density) {
        StateListDrawable background = new StateListDrawable();
        // Pressed color keeps alpha and scales each channel by 4/5 with integer division, e.g. red
        // 200 becomes 160 and 255 becomes 204.
        background.addState(new int[] { android.R.attr.state_pressed }, rounded(
                Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5), density));
        // The empty state set matches every state. StateListDrawable takes the first match, so it
        // must stay after the pressed state.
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
    public static int barHeightDp(int size) {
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
    public static int iconSize(Context context) {
        return UiUtils.dpToPx(24, context.getResources().getDisplayMetrics().density);
    }

    /**
     * The icon shown on a dock that has no image of its own: a grey circle half as wide as a bar
     * of the given height in dp.
     */
    public static Drawable defaultIcon(Context context, int barHeight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);
        // Integer division of the dp height: a 75 dp bar gives 37 dp, a 50 dp bar 25 dp.
        int size = UiUtils.dpToPx(barHeight / 2, context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * The grid bar: no badge, an arrow and the background color.
     */
    public static BarViews createBar(Context context, String text, int textColor, int backgroundColor, int height,
            boolean onTop) {
        // onTop becomes arrowUp, so a bar on top gets an upward arrow. The badge colors are 0
        // because the badge is hidden.
        return createBar(context, text, textColor, backgroundColor, height, true, false, true, onTop, 0, 0);
    }

    /**
     * Builds a bar of the height in dp. The arrow shows when withArrow is set and points up when
     * arrowUp is set; the badge (a circle of badgeColor behind the count) shows when withBadge is
     * set; the root gets the background color when withBackground is set.
     */
    public static BarViews createBar(Context context, String text, int textColor, int backgroundColor, int height,
            boolean withArrow, boolean withBadge, boolean withBackground, boolean arrowUp, int badgeColor,
            int badgeTextColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int heightPx = UiUtils.dpToPx(height, density);
        BarViews bar = new BarViews();

        bar.root = new FrameLayout(context);
        bar.root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        if (withBackground) {
            bar.root.setBackgroundColor(backgroundColor);
        }

        bar.content = new RelativeLayout(context);
        bar.content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        bar.root.addView(bar.content);

        int iconSize = iconSize(context);
        bar.icon = new ImageView(context);
        // Fixed ids let the RelativeLayout rules below refer to the icon and the arrow. They must
        // differ from each other within content.
        bar.icon.setId(760);
        bar.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = UiUtils.dpToPx(8, density);
        bar.icon.setLayoutParams(iconParams);
        bar.content.addView(bar.icon);

        bar.badgeCount = new TextView(context);
        // Same size as the icon and aligned to its left and top, so the count sits exactly over
        // the icon.
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        countParams.addRule(RelativeLayout.ALIGN_LEFT, bar.icon.getId());
        countParams.addRule(RelativeLayout.ALIGN_TOP, bar.icon.getId());
        bar.badgeCount.setLayoutParams(countParams);
        bar.badgeCount.setGravity(Gravity.CENTER);
        bar.badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bar.badgeCount.setTypeface(Typeface.DEFAULT_BOLD);
        bar.badgeCount.setTextColor(badgeTextColor);
        bar.badgeCount.setIncludeFontPadding(false);
        // Added after the icon so it is drawn above it.
        bar.content.addView(bar.badgeCount);
        if (withBadge) {
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(badgeColor);
            // With a badge, the icon's image is the colored circle and the count text lies on top
            // of it.
            bar.icon.setImageDrawable(badge);
        } else {
            // Without a badge the count is removed from layout and the icon gets no image here.
            bar.badgeCount.setVisibility(View.GONE);
        }

        bar.arrow = new View(context);
        bar.arrow.setId(761);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(44, density),
                UiUtils.dpToPx(35, density));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.arrow.setLayoutParams(arrowParams);
        UiUtils.setBackground(bar.arrow, new com.quaderia.sdk.internal.views.ChevronDrawable(context, arrowUp, textColor));
        // INVISIBLE rather than GONE keeps the arrow's space, so the label's right edge stays in
        // the same place whether or not the arrow shows.
        bar.arrow.setVisibility(withArrow ? View.VISIBLE : View.INVISIBLE);
        bar.content.addView(bar.arrow);

        bar.label = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits between icon and arrow. It stays on one line and is cut with an ellipsis
        // when it does not fit.
        textParams.addRule(RelativeLayout.RIGHT_OF, bar.icon.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, bar.arrow.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.leftMargin = UiUtils.dpToPx(4, density);
        bar.label.setLayoutParams(textParams);
        bar.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.label.setTypeface(Typeface.DEFAULT_BOLD);
        bar.label.setSingleLine();
        bar.label.setEllipsize(TextUtils.TruncateAt.END);
        bar.label.setTextColor(textColor);
        bar.label.setText(text);
        bar.content.addView(bar.label);
        return bar;
    }
}
