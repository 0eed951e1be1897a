/*
 * Settings screen for the lock, stored in the Screensettings preferences file. It registers itself
 * as a listener on that file and calls onSharedPreferenceChanged once at start, so each change
 * re-applies the lock state. With ServiceScreen on, it disables the system keyguard and starts
 * Mainservice; with it off, it re-enables the keyguard and stops the service. The same method
 * re-attaches the click handlers, including the home entry that starts the JSNSetting1 flow.
 * Lifecycle and back events are also passed to AdLibrary.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.solnomex.ad.lib.AdLibrary;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;

@SuppressWarnings("deprecation")
public class prefsActivity extends SherlockPreferenceActivity implements OnSharedPreferenceChangeListener {
	SharedPreferences mPrefs;
	String msg;
	boolean homekey1;
	boolean checkBox;
	Activity context;
	SharedPreferences sPrefs;
	// One lock for the whole app: only the lock that disabled the keyguard can re-enable it.
	static KeyguardLock keyLock;
	
	/**
	 * Only builds the dialog; the emergency preference's click handler calls show().
	 */
	private AlertDialog makeAndShowDialogBox() {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)

		.setTitle("Emergency unlock information")
		.setMessage("For emergency unlock press and hold the volume key for 4 seconds....")
		.setIcon(R.drawable.ic_launcher)

		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})

		.create();
		return myQuittingDialogBox;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState); 
		
		AdLibrary.init(this,savedInstanceState, true);
		 // Must precede addPreferencesFromResource so the XML preferences are stored in
		 // Screensettings, the file that mPrefs, broadcast and JSNSetting read.
		 getPreferenceManager().setSharedPreferencesName("Screensettings");
		addPreferencesFromResource(R.xml.settings);
		StartAppAd.showSlider(this);
	
	
		AdLibrary.showStickey(this, MobileCore.EStickeezPosition.TOP_RIGHT);
	
		setContentView(R.layout.settings_layout);
		
		 mPrefs = getSharedPreferences("Screensettings", MODE_PRIVATE); ; 
		 mPrefs.registerOnSharedPreferenceChangeListener(this);
		 // The key argument is ignored, so passing null just applies the current values and
		 // attaches the click handlers for the first time.
		 onSharedPreferenceChanged(mPrefs, null); 
		 // context is set after that first call, but the handlers only read it when clicked.
		 context =  this;
		 findPreference("scan").setOnPreferenceClickListener(new OnPreferenceClickListener() {
		 public boolean onPreferenceClick(Preference preference) {
			 AdLibrary.showMobileCoreFullPage(prefsActivity.this);
		 return false;
		 }
		 });
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {

		Intent i = new Intent(this,Mainservice.class);
		boolean checkBox = sharedPreferences.getBoolean("ServiceScreen", false);

		// Swap the system keyguard for the app's lock service depending on the setting
		if (checkBox) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
			// Created once and kept in the static field, so later changes and new instances of
			// this screen reuse the same lock.
			if (keyLock == null) keyLock = keyguardManager.newKeyguardLock("keyguard");
			keyLock.disableKeyguard();
			startService(i);
		} else if (!checkBox) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
			if (keyLock == null) keyLock = keyguardManager.newKeyguardLock("keyguard");
			keyLock.reenableKeyguard();
			stopService(i);
		}

		Preference homekey = findPreference("home");
		 // Stored in a field that the click handler reads at click time, so it reflects the value
		 // seen at the most recent change.
		 homekey1 = sharedPreferences.getBoolean("home",false);
		
		homekey.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						if (homekey1) {

							Intent i = new Intent(context, JSNSetting1.class);
							startActivity(i);
						}

						// Returning false leaves the preference's default click handling in place.
						return false;
					}

				});

		Preference selectpic = findPreference("selectpic");
		selectpic.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {

						Intent i = new Intent(prefsActivity.this,GalleryPuzzle.class);
						startActivity(i);

						return false;
					}

				});
		
		Preference emergency = findPreference("emergency");
		emergency.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {

						AlertDialog diaBox = makeAndShowDialogBox();
						diaBox.show();
						return false;
					}

				});
		

	
		 Preference share = findPreference("share");
			share.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
					
						AUtils.share(context);
						
						return false;
					}

				});
			
		 Preference rate = findPreference("Rate");
			rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
					
						AUtils.rate(context);
						
						return false;
					}

				});
			
			Preference feed = findPreference("feedback");
			feed.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
					
						AUtils.feedback(context,AdLibrary.getFeedBackMail());
						
						return false;
					}

				});
		
	
	
		 boolean chsound= sharedPreferences.getBoolean("click_sound", false);
		 boolean chvibrate= sharedPreferences.getBoolean("click_vibrate", false);
	     boolean hint= sharedPreferences.getBoolean("hints", false);
	     String backgroundTheme = sharedPreferences.getString("selecttheme", "ffff");
		 // Same file as sharedPreferences, so the four values are written back where they were
		 // read; a key not yet stored gets its default, false or "ffff".
		 SharedPreferences sharedPreference = getSharedPreferences("Screensettings", MODE_PRIVATE);
	     SharedPreferences.Editor editor= sharedPreference.edit();
		 editor.putBoolean("click_sound", chsound);
		 editor.putBoolean("hints", hint);
		 editor.putBoolean("click_vibrate", chvibrate);
		 editor.putString("selecttheme", backgroundTheme);
		 editor.commit();

	}

	  /**
	   * super.onBackPressed is not called; what Back does here is left to AdLibrary.onBackPressed.
	   */
	  @Override
		public void onBackPressed() {
			AdLibrary.onBackPressed(this);
		}

	    @Override
		protected void onResume() {
	    	super.onResume();
			AdLibrary.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			 AdLibrary.onPause(this);
		}
		


}
