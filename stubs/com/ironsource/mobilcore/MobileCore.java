package com.ironsource.mobilcore;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the ironSource mobileCore ad SDK, which can't be had here: no network and no ads.
 * Its sticky ad is a plain label in a corner of the window, its full-page ad a toast.
 */
public class MobileCore {

	public enum EStickeezPosition {
		TOP_RIGHT(Gravity.TOP | Gravity.RIGHT);

		final int gravity;

		EStickeezPosition(int gravity) {
			this.gravity = gravity;
		}
	}

	public static void showStickey(Activity activity, EStickeezPosition position) {
		TextView label = new TextView(activity);
		label.setText("mobileCore ad");
		label.setBackgroundColor(0xffc05020);
		((ViewGroup) activity.getWindow().getDecorView()).addView(label,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity));
	}

	public static void showFullPage(Activity activity) {
		Toast.makeText(activity, "mobileCore full-page ad", Toast.LENGTH_SHORT).show();
	}
}
