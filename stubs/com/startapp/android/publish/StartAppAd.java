package com.startapp.android.publish;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the StartApp ad SDK, which can't be had here: no network and no ads. Its slider is a
 * plain label at the bottom of the window, its exit ad a toast.
 */
public class StartAppAd {

	private final Activity activity;

	public StartAppAd(Activity activity) {
		this.activity = activity;
	}

	public static void showSlider(Activity activity) {
		TextView label = new TextView(activity);
		label.setText("StartApp slider");
		label.setBackgroundColor(0xff2050c0);
		((ViewGroup) activity.getWindow().getDecorView()).addView(label,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
	}

	public void onBackPressed() {
		Toast.makeText(activity, "StartApp exit ad", Toast.LENGTH_SHORT).show();
	}
}
