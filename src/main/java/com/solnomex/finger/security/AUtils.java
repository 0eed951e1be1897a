/*
 * Builds the implicit intents for sharing the app's store page as text, opening its market listing
 * and writing a feedback email, each started from the given context.
 */
package com.solnomex.finger.security;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The share, rate and feedback actions of the settings screen.
 */
public class AUtils {

	public static void share(Context context) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		// The store link is built from the running package's name.
		i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
		context.startActivity(i);
	}

	public static void rate(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static void feedback(Context context, String address) {
		// The mailto Uri carries the address, and the subject is the app name.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		context.startActivity(i);
	}
}
