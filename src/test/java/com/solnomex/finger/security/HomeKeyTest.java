/*
 * Checks the home-key setup with Robolectric's package manager. Before each test a second launcher
 * activity that answers the HOME intent is registered. Each test follows the intents the app's
 * activities start, building the next activity from each one. One test walks the whole setup from
 * the settings screen to the saved launcher. The others check where a HOME press goes depending on
 * the default home, the lock-screen flags and the launchers installed.
 */
package com.solnomex.finger.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");

	/**
	 * Matches the filter a launcher declares: MAIN with the HOME and DEFAULT categories.
	 */
	private static IntentFilter home() {
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		return home;
	}

	@Before
	public void installOtherLauncher() {
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home());
	}

	/**
	 * Removes and returns the next started intent, or null, so each call takes one.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void clickNext(Activity activity) {
		activity.findViewById(R.id.nextbtn).performClick();
	}

	@Test
	public void setupRoutesByTheDefaultHome() {
		// With no other launcher installed, the route goes to JSNClearSetting. Once the system
		// resolver is registered as a home handler, it goes to JSNSetting2 instead.
		shadowOf(app.getPackageManager()).removeActivity(launcher);
		assertEquals(JSNClearSetting.class.getName(), next(Robolectric.buildActivity(JSNSetting1.class).setup().get()).getComponent().getClassName());
		ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, home());
		assertEquals(JSNSetting2.class.getName(), next(Robolectric.buildActivity(JSNSetting1.class).setup().get()).getComponent().getClassName());
	}

	@Test
	public void setupSavesTheChosenLauncherAndHomeGoesToIt() {
		prefsActivity settings = Robolectric.buildActivity(prefsActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference("home")).setChecked(true);
		Preference home = settings.findPreference("home");
		home.getOnPreferenceClickListener().onPreferenceClick(home);
		Activity route = Robolectric.buildActivity(JSNSetting1.class, next(settings)).setup().get();
		Activity screen = Robolectric.buildActivity(LauncherScreen.class, next(route)).setup().get();

		clickNext(screen);
		// The next button starts the explanation screen for a result, and also the details page of
		// the other launcher's package.
		Intent explain = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent details = next(screen);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:com.example.launcher"), details.getData());

		Activity setting2 = Robolectric.buildActivity(JSNSetting2.class, explain).setup().get();
		clickNext(setting2);
		Intent homeKey = next(setting2);
		// The HOME intent goes through JSNSetting first, which forwards to the picker.
		Activity picker = Robolectric.buildActivity(JSNClearSetting.class,
				next(Robolectric.buildActivity(JSNSetting.class, homeKey).setup().get())).setup().get();
		clickNext(picker);
		assertEquals(prefsActivity.class.getName(), next(picker).getComponent().getClassName());
		SharedPreferences saved = app.getSharedPreferences("LauncherList", 0);
		// The picker saves the other launcher's package and sets HomeDisable to false in
		// LauncherList.
		assertEquals(launcher.getPackageName(), saved.getString("LauncherPackage", null));
		assertFalse(saved.getBoolean("HomeDisable", true));

		// Once a launcher is saved, the same HOME intent starts it directly.
		assertEquals(launcher, next(Robolectric.buildActivity(JSNSetting.class, homeKey).setup().get()).getComponent());
	}

	@Test
	public void homeShowsTheLockScreenWhileItIsUp() {
		// With home and ServiceScreen on and activitylive set, HOME must open the lock screen.
		app.getSharedPreferences("Screensettings", 0).edit().putBoolean("home", true).putBoolean("ServiceScreen", true).commit();
		app.getSharedPreferences("LauncherList", 0).edit().putBoolean("activitylive", true).commit();
		assertEquals(FingerSecurityActivity.class.getName(),
				next(Robolectric.buildActivity(JSNSetting.class).setup().get()).getComponent().getClassName());
	}

	@Test
	public void homeBeforeAnyChoiceOpensAnotherLauncherWhenThisAppIsListedFirst() {
		ComponentName listedLater = new ComponentName("org.example.launcher", "org.example.launcher.Home");
		// Only the org.example launcher remains besides this app, and HOME must go to it.
		shadowOf(app.getPackageManager()).removeActivity(launcher);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(listedLater);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(listedLater, home());
		assertEquals(listedLater, next(Robolectric.buildActivity(JSNSetting.class).setup().get()).getComponent());
	}
}
