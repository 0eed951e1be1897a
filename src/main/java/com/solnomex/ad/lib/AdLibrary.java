/*
 * Holds one static StartAppAd and forwards an activity's ad calls to MobileCore and Xplode. init
 * has to run first, since onBackPressed uses the StartAppAd it creates; onResume and onPause pass
 * the activity's lifecycle to Xplode.
 */
package com.solnomex.ad.lib;

import android.app.Activity;
import android.os.Bundle;

import com.ironsource.mobilcore.MobileCore;
import com.quaderia.sdk.Xplode;
import com.solnomex.finger.security.R;
import com.startapp.android.publish.StartAppAd;

/**
 * The app's ad glue: it starts the SDK, and the screens hand their ad calls and their back key to it.
 */
public class AdLibrary {

	static StartAppAd startAppAd;

	public static void init(Activity activity, Bundle savedInstanceState, boolean showAds) {
		startAppAd = new StartAppAd(activity);
		// The Xplode app id and secret come from the app's string resources.
		Xplode.initialize(activity, activity.getString(R.string.xplode_app_id), activity.getString(R.string.xplode_app_secret));
	}

	public static void showStickey(Activity activity, MobileCore.EStickeezPosition position) {
		MobileCore.showStickey(activity, position);
	}

	public static void showMobileCoreFullPage(Activity activity) {
		MobileCore.showFullPage(activity);
	}

	public static String getFeedBackMail() {
		return "feedback@solnomex.com";
	}

	public static void onBackPressed(Activity activity) {
		// The ad gets the back press first; the activity is then always finished.
		startAppAd.onBackPressed();
		activity.finish();
	}

	public static void onResume(Activity activity) {
		Xplode.onResume(activity);
	}

	public static void onPause(Activity activity) {
		Xplode.onPause(activity);
	}
}
