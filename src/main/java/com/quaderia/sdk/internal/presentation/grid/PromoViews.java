/*
 * Plain holder of view references for the promo screen, filled in by the code that builds the
 * layout and read by the grid listeners. Fields are public and mutable and stay null until set;
 * LayoutImageListener checks secondaryView for null because a layout may leave it out.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.views.CirclePageIndicator;

public final class PromoViews {
  public ViewGroup root;
  public ViewGroup container;
  public LinearLayout footer;
  public BarFactory.BarViews primaryView;
  public BarFactory.BarViews secondaryView;
  public Button actionButton;
  public ImageView logo;
  public TextView title;
  public TextView subtitle;
  public ImageView backgroundImage;
  public ImageView footerLogo;
  public RelativeLayout overlay;
  public CirclePageIndicator indicator;
  public ViewPager pager;
}
