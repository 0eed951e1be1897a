/*
 * Creates the grid screen's views and stores each one in the given PromoViews, so callers can fill
 * images, pager and indicator afterwards. The apps panel is placed against id 900, so both panels
 * must be added to the same RelativeLayout. stacked() reads orientation on every build call, so it
 * must be set first. hasDock and dockHeight set how far both panels sit below the top bar.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.StarRatingView;
import com.quaderia.sdk.internal.views.appgrid.Dimens;

/**
 * Builds the two parts of the grid screen in code, below the top bar: the featured product and the
 * pages of the other apps with their indicator and footer. On tablets and in portrait the parts are
 * stacked; in landscape on phones they sit side by side.
 */
public final class GridViewBuilder {

	public GridPromotion promotion;

	/**
	 * 1 equals Configuration.ORIENTATION_PORTRAIT, so panels stack until another value is set.
	 */
	public int orientation = 1;

	public final Context context;
	/**
	 * Screen density, used for every dp-to-pixel conversion here.
	 */
	public final float density;
	public final boolean hasDock;
	public final boolean onTop;
	/**
	 * In dp, and used only when hasDock is true.
	 */
	public final int dockHeight;

	public GridViewBuilder(Context context, boolean hasDock, boolean onTop, int dockHeight) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.hasDock = hasDock;
		this.onTop = onTop;
		this.dockHeight = dockHeight;
	}

	/**
	 * The featured product: background image, icon, title, rating stars (for a positive rating)
	 * and the action button. Its id, 900, is what the apps part is placed against.
	 */
	public final View buildFeaturedPanel(PromoViews views, String title, int titleColor, Float rating, String buttonText,
			int buttonTextColor, int buttonColor) {
		RelativeLayout panel = new RelativeLayout(context);
		panel.setId(900);
		// Stacked gives full width and 200 dp height. Side by side gives half the screen width and
		// full height, so a 1920-pixel-wide screen gives 960.
		RelativeLayout.LayoutParams panelParams = stacked()
				? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(200, density))
				: new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Keeps the panel clear of the top bar.
		panelParams.topMargin = barHeight();
		panel.setLayoutParams(panelParams);
		views.overlay = panel;

		ImageView background = new ImageView(context);
		background.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first, so every later child draws above it.
		panel.addView(background);
		views.backgroundImage = background;

		int margin = UiUtils.dpToPx(16, density);
		ImageView logo = new ImageView(context);
		// Ids 901 to 903 let the title refer to the logo and the button within this panel.
		logo.setId(901);
		int iconSize = Dimens.iconSize(context);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoParams.setMargins(margin, 0, 0, margin);
		logo.setLayoutParams(logoParams);
		panel.addView(logo);
		views.logo = logo;

		Button button = new Button(context);
		button.setId(902);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(48, density));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.setMargins(0, 0, margin, margin);
		button.setLayoutParams(buttonParams);
		button.setPadding(margin, 0, margin, 0);
		button.setText(buttonText);
		button.setTextColor(buttonTextColor);
		button.setTypeface(null, Typeface.BOLD);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		// The pressed state uses the same color at four fifths of each RGB channel.
		BarFactory.styleButton(button, buttonColor, density);
		panel.addView(button);
		views.actionButton = button;

		TextView titleView = new TextView(context);
		titleView.setId(903);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title takes the space between logo and button, starting level with the logo's top.
		// Single line with ellipsis keeps a long title from overlapping the button.
		titleParams.addRule(RelativeLayout.RIGHT_OF, logo.getId());
		titleParams.addRule(RelativeLayout.LEFT_OF, button.getId());
		titleParams.addRule(RelativeLayout.ALIGN_TOP, logo.getId());
		titleParams.setMargins(UiUtils.dpToPx(12, density), 0, UiUtils.dpToPx(8, density), 0);
		titleView.setLayoutParams(titleParams);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setText(title);
		titleView.setTextColor(titleColor);
		panel.addView(titleView);
		views.title = titleView;

		// A null, zero or negative rating adds no stars. The unboxing in the comparison only runs
		// after the null check.
		if (rating != null && rating > 0) {
			StarRatingView stars = new StarRatingView(context);
			RelativeLayout.LayoutParams starsParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			starsParams.addRule(RelativeLayout.BELOW, titleView.getId());
			starsParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
			starsParams.setMargins(0, UiUtils.dpToPx(4, density), 0, 0);
			stars.setLayoutParams(starsParams);
			stars.setRating(rating);
			panel.addView(stars);
		}
		return panel;
	}

	/**
	 * The other apps: the pager, its page indicator and the footer with the footer logo, placed
	 * below the featured product or, side by side, right of it.
	 */
	public final View buildAppsPanel(PromoViews views) {
		RelativeLayout panel = new RelativeLayout(context);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// When stacked, the featured panel's own top margin already clears the bar. Side by side,
		// this panel starts at the top too, so it needs the same margin.
		if (stacked()) {
			panelParams.addRule(RelativeLayout.BELOW, 900);
		} else {
			panelParams.addRule(RelativeLayout.RIGHT_OF, 900);
			panelParams.topMargin = barHeight();
		}
		panel.setLayoutParams(panelParams);
		panel.setBackgroundColor(Color.WHITE);

		LinearLayout footer = new LinearLayout(context);
		// The id lets the indicator be placed above the footer.
		footer.setId(904);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48, density));
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footer.setLayoutParams(footerParams);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setGravity(Gravity.CENTER);
		// Grey until the blurred background image replaces it.
		footer.setBackgroundColor(Color.rgb(156, 154, 150));
		ImageView footerLogo = new ImageView(context);
		int logoSize = UiUtils.dpToPx(32, density);
		footerLogo.setLayoutParams(new LinearLayout.LayoutParams(logoSize, logoSize));
		footer.addView(footerLogo);
		views.footerLogo = footerLogo;
		views.footer = footer;

		CirclePageIndicator indicator = new CirclePageIndicator(context);
		indicator.setId(905);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The vertical order is footer at the bottom, indicator just above it, then the pager
		// filling from the top down to the indicator.
		indicatorParams.addRule(RelativeLayout.ABOVE, footer.getId());
		indicator.setLayoutParams(indicatorParams);
		int padding = UiUtils.dpToPx(4, density);
		indicator.setPadding(0, padding, 0, padding);
		// Stroke width 0 draws the page dots as plain filled circles in the page and fill colors.
		indicator.setStrokeWidth(0);
		indicator.setFillColor(Color.DKGRAY);
		indicator.setPageColor(Color.LTGRAY);
		indicator.setCentered(true);
		views.indicator = indicator;

		ViewPager pager = new ViewPager(context);
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pagerParams.addRule(RelativeLayout.ABOVE, indicator.getId());
		pager.setLayoutParams(pagerParams);
		views.pager = pager;

		// Added first, so the indicator and footer draw over the pager if they overlap.
		panel.addView(pager);
		panel.addView(indicator);
		panel.addView(footer);
		return panel;
	}

	private boolean stacked() {
		// Tablets always stack. Phones stack only in portrait, so a landscape phone (orientation
		// 2) gets the side-by-side layout.
		return UiUtils.isTablet(context) || orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The parts start below the top bar, which is the dock's height when there is a dock.
	 */
	private int barHeight() {
		// For example, with a dock 60 dp high at density 2 this is about 120 pixels. Without a
		// dock it is 35 dp.
		return UiUtils.dpToPx(hasDock ? dockHeight : 35, density);
	}
}
