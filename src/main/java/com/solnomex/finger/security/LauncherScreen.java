/*
 * Dialog shown when another app is the default home screen. Next runs clearDefaultLauncher, which
 * starts JSNSetting2 and then the system app-details screen for the current default launcher,
 * where the user can clear its defaults. Cancel returns to prefsActivity and closes this dialog.
 */
package com.solnomex.finger.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class LauncherScreen extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcherscreen);

		// Size the dialog-style window relative to the screen height
      	Display display = getWindowManager().getDefaultDisplay(); 
  	  int heightOfScreen = display.getHeight();
  	  if(heightOfScreen >= 1000){
  	        getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*60/100)); 	
  	  }else if(heightOfScreen >= 800){
  		   getWindow().setLayout(LayoutParams.WRAP_CONTENT,(display.getHeight()*75/100)); 
  	  }else if (heightOfScreen >= 480){
  		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*78/100));
  	  }else if (heightOfScreen <= 300){
  		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*85/100));  
  	  }
	

		Button nextButton = (Button) findViewById(R.id.nextbtn);
		Button cancelButton = (Button) findViewById(R.id.cancelbtn);

		nextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearDefaultLauncher();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(LauncherScreen.this,prefsActivity.class));
				finish();
			}
		});
	}
		
	// Opens the app details of the current default launcher so its defaults can be cleared
	@SuppressLint("NewApi") private void clearDefaultLauncher() {

		Intent settintsIntent = new Intent();
		PackageManager pm = getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// With MATCH_DEFAULT_ONLY this returns the current default HOME activity; its package is
		// the one whose details page is opened below.
		ResolveInfo defaltLauncherIfon = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		Intent intent1 = new Intent(this, JSNSetting2.class);
		// Started before either settings intent below, so JSNSetting2 is launched even when
		// opening settings fails.
		startActivityForResult(intent1, 1);
		
		// Build.VERSION.SDK is the API level as a string. ACTION_APPLICATION_DETAILS_SETTINGS
		// exists from API 9 (Gingerbread), so older releases target the settings app's
		// InstalledAppDetails activity directly and pass the package under two extra names.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD) {
			try {

				Intent intentinstall = new Intent(Intent.ACTION_VIEW);
				ComponentName component_name = new ComponentName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intentinstall.setComponent(component_name);
				String DefPackage = defaltLauncherIfon.activityInfo.packageName;
				intentinstall.putExtra("com.android.settings.ApplicationPkgName", DefPackage);
				String defPackage = defaltLauncherIfon.activityInfo.packageName;
				intentinstall.putExtra("pkg", defPackage);
				intentinstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Any exception, such as no matching activity, is caught and ignored, so nothing
				// opens and no error is shown.
				startActivity(intentinstall);
			} 
			catch (Exception e) {
			}
		} 
		else {
			try {

				settintsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				String packageName = defaltLauncherIfon.activityInfo.packageName;
				// Builds a package: URI from the launcher's package name, which the details screen
				// uses to pick the app.
				Uri packageUri = Uri.fromParts("package", packageName, null);
				settintsIntent.setData(packageUri);
				settintsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(settintsIntent);
			} catch (Exception e) {
			}
		}

	}
}
