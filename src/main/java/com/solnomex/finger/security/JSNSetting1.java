/*
 * Routes the home-key setting by which activity currently answers the HOME intent. If this app's
 * JSNSetting is the default, JSNClearSetting picks the launcher to forward to. If the system
 * resolver answers, JSNSetting2 is shown. Any other answer means another launcher is the default,
 * and LauncherScreen follows.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;

public class JSNSetting1 extends Activity {

	PackageManager packageManager;
	Intent baseIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Initialization();

		// Route depending on which activity currently handles the home intent
		ResolveInfo defaultLauncherInfo = packageManager.resolveActivity( baseIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (defaultLauncherInfo.activityInfo.name.equals(getPackageName() + ".JSNSetting")) {
			
			startActivity(new Intent(this, JSNClearSetting.class));
			finish();
		} 
		else {
			// resolveActivity returns the resolver itself when several home apps exist and none is
			// the default.
			if (defaultLauncherInfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
				
				startActivity(new Intent(this, JSNSetting2.class));
				finish();
			} else {
				
				startActivity(new Intent(this, LauncherScreen.class));
				finish();
			}
		}
	}

	private void Initialization() {

		packageManager = getPackageManager();

		baseIntent = new Intent(Intent.ACTION_MAIN);
		baseIntent.addCategory(Intent.CATEGORY_HOME);
		baseIntent.addCategory(Intent.CATEGORY_DEFAULT);
	}

}
