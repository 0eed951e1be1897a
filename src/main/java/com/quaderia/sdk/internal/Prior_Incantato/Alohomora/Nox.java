package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;
import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;
import com.quaderia.sdk.internal.views.CirclePageIndicator;

/**
 * Holds the views of the promo screen. The fields are public and mutable; Flipendo may be
 * null, and code that uses it checks for null first.
 */
public final class Nox {
  public ViewGroup Alohomora;
  public ViewGroup Orchideous;
  public LinearLayout footer;
  public Tergeo_2.Alohomora_2 Tergeo;
  public Tergeo_2.Alohomora_2 Flipendo;
  public Button Erecto;
  public ImageView logo;
  public TextView title;
  public TextView subtitle;
  public ImageView backgroundImage;
  public ImageView secondaryImage;
  public RelativeLayout overlay;
  public CirclePageIndicator Silencio;
  public ViewPager Reducio;
}
