package com.quaderia.sdk.internal.presentation.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.XplodeViewPager;

/**
 * A set of named views from the interstitial promotion layout. Mostly used as a parameter object for initializing
 * interstitial controllers.
 */
public final class PromotionViews {

    /** The root view of the layout */
    public ViewGroup root;

    /** The star rating view of the layout */
    public com.quaderia.sdk.internal.views.StarRatingView ratingView;

    /** The button of the layout */
    public Button actionButton;

    /** The image thumbnail for the promotion */
    public ImageView promoImage;

    /** The title of the promotion */
    public TextView titleText;

    /** The subtitle of the promotion */
    public TextView subtitleText;

    /** The main view pager the promotion images are displayed in */
    public XplodeViewPager pager;

    /** The wrapper view encompassing the whole view pager */
    public View pagerWrapper;

    /** The indicator to show which page is currently displaying */
    public CirclePageIndicator pageIndicator;

    /** The interstitial footer */
    public RelativeLayout footer;

    /** The continue text */
    public TextView continueText;
}
