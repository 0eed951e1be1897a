/*
 * Public view references for a media promotion, grouped so a controller can reach them, such as
 * root for layout callbacks; nothing here assigns them, so each stays null until set.
 */
package com.quaderia.sdk.internal.presentation.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/** Holds references to the views that make up a promotion. */
public final class PromotionViews {
    public RelativeLayout root;

    public ImageView thumbnail;

    public TextView titleText;

    public TextView countdownText;

    public ProgressBar progressBar;

    public View progressOverlay;

    public VideoView videoView;

    public ImageView playButton;

}
