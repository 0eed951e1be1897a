/*
 * Robolectric tests for the settings screen, prefsActivity, and for the lock service it controls.
 * Each test works on a settings activity that has been created and brought to the resumed state,
 * or on a Mainservice built directly. The tests trigger clicks, checkbox changes, screen-off
 * broadcasts or the back key, then read what the shadows recorded: the started activities and
 * services, the stopped services and the latest dialog.
 */
package com.solnomex.finger.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance of the class for every test method, so each test gets its own
	 * activity that setup() has taken through create, start and resume.
	 */
	private final prefsActivity settings = Robolectric.buildActivity(prefsActivity.class).setup().get();

	/**
	 * Invokes the preference's click listener directly, so a missing key or a preference without a
	 * listener fails with a NullPointerException. Returns the oldest activity intent the settings
	 * screen has started, and removes it from the queue, or null when the click started none.
	 */
	private Intent click(String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void opensWithItsPreferencesAndTheirDefaults() {
		for (String key : new String[] { "ServiceScreen", "home", "selectpic", "emergency", "share", "Rate", "feedback",
				"scan", "click_sound", "click_vibrate", "hints", "theme", "timeformat", "name", "recordno" })
			assertNotNull(key, settings.findPreference(key));
		// The preference file name "Screensettings" has to match the one the app uses. Mode 0 is
		// MODE_PRIVATE.
		assertEquals("0", app.getSharedPreferences("Screensettings", 0).getString("scan", null));
		assertEquals(GalleryPuzzle.class.getName(), click("selectpic").getComponent().getClassName());
	}

	@Test
	public void emergencyExplainsTheUnlock() {
		click("emergency");
		assertEquals("Emergency unlock information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * The empty loop drains every stop recorded before the test, so the stop read after unchecking
	 * can only come from that uncheck.
	 */
	@Test
	public void serviceScreenStartsAndStopsTheLockService() {
		while (shadowOf(app).getNextStoppedService() != null);
		((CheckBoxPreference) settings.findPreference("ServiceScreen")).setChecked(true);
		// This passes only if the activity reacts to the persisted value, because setChecked does
		// not call the preference's change listener.
		assertEquals(Mainservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		((CheckBoxPreference) settings.findPreference("ServiceScreen")).setChecked(false);
		assertEquals(Mainservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * create() runs only onCreate, which must set up the screen-off handling for the first
	 * assertion to pass.
	 */
	@Test
	public void screenOffBringsUpTheLockScreenWhileTheServiceRuns() {
		Mainservice service = Robolectric.buildService(Mainservice.class).create().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Runs the queued broadcast delivery on the paused main looper. Without this step no
		// receiver would have run before the assertion.
		ShadowLooper.idleMainLooper();
		assertEquals(FingerSecurityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		service.onDestroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// The intent from the first screen-off was already taken from the queue, so null here
		// means the second broadcast started nothing after onDestroy.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareRateAndFeedbackSendTheirIntents() {
		Intent share = click("share");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solnomex.finger.security"));
		assertEquals(Uri.parse("market://details?id=com.solnomex.finger.security"), click("Rate").getData());
		Intent feedback = click("feedback");
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		// For a mailto URI, the scheme-specific part is the bare address.
		assertEquals("feedback@solnomex.com", feedback.getData().getSchemeSpecificPart());
	}

	@Test
	public void backLeavesTheSettingsScreen() {
		settings.onBackPressed();
		// onBackPressed calls finish(), and isFinishing() reports true after that.
		assertTrue(settings.isFinishing());
	}
}
