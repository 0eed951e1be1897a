/*
 * Lets the user pick which other app's home screen should answer the HOME key. Initialization
 * queries every activity for MAIN with the HOME and DEFAULT categories, keeps those outside this
 * package in activityArrayInfo, and builds one radio button per entry in launcherList, so both
 * lists share an index. Next stores the chosen entry's package and class name under
 * LauncherPackage and LauncherClass in the LauncherList preferences, which JSNSetting reads when
 * forwarding HOME. Cancel returns to prefsActivity.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSNClearSetting extends Activity {

	RadioGroup radioGroupButton;
	Button nextButton;
	Button cancelButton;

	/**
	 * Parallel to launcherList: the radio button at index i shows the ActivityInfo at index i.
	 */
	ArrayList<ActivityInfo> activityArrayInfo = new ArrayList<ActivityInfo>();
	ArrayList<RadioButton> launcherList = new ArrayList<RadioButton>();

	private String defaultPackageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.jsnclearsetting);

		// Size the dialog-style window relative to the screen height
       	Display display = getWindowManager().getDefaultDisplay(); 
    	  int heightOfScreen = display.getHeight();
    	  // Integer arithmetic multiplies before dividing, e.g. a 1280-pixel height gives
    	  // 1280*60/100 = 768, and an 854 height gives 854*75/100 = 64050/100 = 640.
    	  if(heightOfScreen >= 1000){
    	        getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*60/100)); 	
    	  }else if(heightOfScreen >= 800){
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT,(display.getHeight()*75/100)); 
    	  }else if (heightOfScreen >= 480){
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*78/100));
    	  }else if (heightOfScreen <= 300){
    		   // Only heights of 300 or less land here; a height from 301 to 479 matches no
    		   // branch, and the window keeps the size the layout gives it.
    		   getWindow().setLayout(LayoutParams.WRAP_CONTENT, (display.getHeight()*85/100));  
    	  }
		
		// Saved before Initialization runs, since the filter there compares each candidate against
		// it.
		defaultPackageName = getPackageName();

		nextButton = (Button) findViewById(R.id.nextbtn);
		cancelButton = (Button) findViewById(R.id.cancelbtn);
		radioGroupButton = (RadioGroup) findViewById(R.id.rediobtn);

		// Must follow the findViewById calls, because it adds the buttons into radioGroupButton.
		Initialization();

		nextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				int radioid = radioGroupButton.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked, and real ids start
				// at 1, so this skips the empty case; a checked id of 3 reads activityArrayInfo
				// index 2.
				if (radioid > 0) {

					SharedPreferences sharedPreference= getSharedPreferences("LauncherList", MODE_PRIVATE);
					SharedPreferences.Editor editor =sharedPreference.edit();
					// If either name is null, nothing is saved and the screen stays open.
					if(activityArrayInfo.get(radioid - 1).packageName !=null && activityArrayInfo.get(radioid - 1).name !=null){
					editor.putString("LauncherPackage",activityArrayInfo.get(radioid - 1).packageName);
					editor.putString("LauncherClass",activityArrayInfo.get(radioid - 1).name);
					// commit writes synchronously, so the choice is stored before prefsActivity
					// starts.
					editor.commit();
					startActivity(new Intent(JSNClearSetting.this,prefsActivity.class));
					}
					
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(JSNClearSetting.this , prefsActivity.class));
				finish();
			}
		});
	}

	private void Initialization() {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.addCategory("android.intent.category.DEFAULT");
		List<ResolveInfo> pkgAppsList = getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		Iterator<ResolveInfo> it = pkgAppsList.iterator();

		// Collect every home launcher except this app
		while (it.hasNext()) {
			ResolveInfo resolveActvity = it.next();

			ActivityInfo actvityinfo = resolveActvity.activityInfo;
			if ((actvityinfo.packageName.contentEquals(defaultPackageName)) == false) {
				activityArrayInfo.add(actvityinfo);
			}
		}

		// One radio button per launcher; ids start at 1 so they map to index id - 1
		for (int i = 0; i < activityArrayInfo.size(); i++) {

			Drawable imagesDrawable = null;
			BitmapDrawable topDraw = null;
			BitmapDrawable rightDraw = null;
			BitmapDrawable bottomDraw = null;

			launcherList.add(new RadioButton(getApplicationContext()));

			// Pre-checking the first entry means that when at least one launcher is found, next
			// always has a selection; with none, the group is empty and next does nothing.
			if (i == 0)
				launcherList.get(i).setChecked(true);
			launcherList.get(i).setId(i + 1);
			// The text is the application's label, not the activity's, so two home activities from
			// one app show the same name.
			launcherList.get(i).setText(getPackageManager().getApplicationLabel(activityArrayInfo.get(i).applicationInfo).toString());

			imagesDrawable = getPackageManager().getApplicationIcon(activityArrayInfo.get(i).applicationInfo);

			// Only the left slot gets the app icon; the three null drawables leave the top, right
			// and bottom slots empty.
			launcherList.get(i).setCompoundDrawablesWithIntrinsicBounds(imagesDrawable, topDraw, rightDraw, bottomDraw);

			radioGroupButton.addView(launcherList.get(i));

		}
	}
}
