/*
 * Holder for the views the controller reads and animates: the root container, the recommended-apps
 * pager, the frame, the bottom text, the toolbar and the bar's views. All fields are public and
 * null until assigned.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

public final class RecommendedViews {

    public ViewGroup root;
    public RecommendedAppsViewPager pager;
    public FrameLayout frame;
    public TextView bottomText;
    public RelativeLayout toolbar;
    public BarFactory.BarViews bar;

    public RecommendedViews() {
    }
}
