package com.solnomex.finger.security;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as this app's HOME activity. It forwards HOME to the saved launcher or to the lock screen,
 * or after setup it opens the launcher picker.
 */
public class JSNSetting extends Activity {

	SharedPreferences sharedPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		sharedPreference = this.getSharedPreferences("LauncherList", MODE_PRIVATE);
		// JSNSetting2 sets HomeDisable to true just before it fires the HOME intent. When it is
		// true, this launch comes from setup rather than from a HOME key press.
		boolean fromSetup = sharedPreference.getBoolean("HomeDisable",false);
		Initialization(fromSetup);
	}

	private void Initialization(boolean fromSetup) {
	
		
		boolean check_Homelock = getSharedPreferences("Screensettings", MODE_PRIVATE).getBoolean("home", false);
		boolean activitylive = getSharedPreferences("LauncherList", MODE_PRIVATE).getBoolean("activitylive",false);
		
		if(!fromSetup){
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.addCategory("android.intent.category.DEFAULT");

			List<ResolveInfo> resolvelistapp = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				ArrayList<ComponentName> pref_Activity = new ArrayList<ComponentName>();

			Iterator<ResolveInfo> it = resolvelistapp.iterator();
			while (it.hasNext()) {

				ResolveInfo resolveinfo = it.next();
				ActivityInfo activityinfo = resolveinfo.activityInfo;
				
					// Every other app's home activity is collected here; this app's own is left out,
					// so HOME is never forwarded back to this activity.
					ComponentName component_name = new ComponentName(activityinfo.packageName,activityinfo.name);
					if (!activityinfo.packageName.equals(getPackageName()))
						pref_Activity.add(component_name);
		
			}
			
			// The fallback is whichever other home activity the package manager lists first. An
			// empty list would throw.
			ComponentName component_name = pref_Activity.get(0);

			// Prefer the launcher the user picked, if one was saved
			if(sharedPreference.getString("LauncherPackage",null)!=null && sharedPreference.getString("LauncherClass", null) !=null ){
			// A saved choice from JSNClearSetting overrides the fallback.
			component_name = new ComponentName(sharedPreference.getString("LauncherPackage",null),
					sharedPreference.getString("LauncherClass",null));
			}
			intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.setComponent(component_name);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// This switches sharedPreference to "Screensettings". The HomeDisable branch below
			// still uses the "LauncherList" instance, which is assigned only in onCreate.
			sharedPreference= getSharedPreferences("Screensettings", MODE_PRIVATE);
			boolean checkBox = sharedPreference.getBoolean("ServiceScreen", false);
				
			// Show the lock screen instead of the launcher when home locking is active
			if(activitylive && check_Homelock && checkBox){
			startActivity(new Intent(this, FingerSecurityActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			}	
			else{
			startActivity(intent);
			finish();
			}
		}
		else{
			
			SharedPreferences.Editor editor =sharedPreference.edit();
			// Clears the setup flag so the next HOME press is routed normally.
			editor.putBoolean("HomeDisable", false);
			editor.commit();
			startActivity(new Intent(JSNSetting.this,JSNClearSetting.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	}
}
