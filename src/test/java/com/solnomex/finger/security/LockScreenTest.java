/*
 * Tests the lock screen activity under Robolectric, with the app's package instrumented.
 * lockScreen opens the settings screen to write defaults, overrides string settings in
 * Screensettings, and then builds the lock activity. A scan is imitated by holding a touch on the
 * thumb view while stepping the scan animation by hand. Time moves by idling the main looper or
 * advancing the system clock. The tests cover the clock and battery display, access with a picked
 * picture, repeated failed scans, the volume-key unlock, a first run without settings, and what
 * stops after destroy.
 */
package com.solnomex.finger.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solnomex.finger.security")
public class LockScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Robolectric's media player plays only the sources it is told of: the lock screen's sounds. */
	@Before
	public void knowTheSounds() {
		// Every source gets an empty MediaInfo, so no sound the lock screen prepares is refused.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Opens the settings screen, which writes the defaults, sets the given settings and opens the lock screen. */
	private FingerSecurityActivity lockScreen(String... settings) {
		Robolectric.buildActivity(prefsActivity.class).setup();
		SharedPreferences.Editor editor = app.getSharedPreferences("Screensettings", 0).edit();
		// The settings are key and value pairs: lockScreen("scan", "1") stores scan as the string
		// 1. An odd count throws at settings[i + 1].
		for (int i = 0; i < settings.length; i += 2)
			editor.putString(settings[i], settings[i + 1]);
		editor.commit();
		return Robolectric.buildActivity(FingerSecurityActivity.class).setup().get();
	}

	/** Holds a finger on the scanner for the given number of scans, then lifts it. */
	private static void scan(FingerSecurityActivity a, int scans) {
		View thumb = a.findViewById(R.id.imageView2);
		// A touch down at time zero starts the hold; the matching up at the end releases it.
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Animation animation = a.findViewById(R.id.imageView3).getAnimation();
		// Each scan runs two passes, each sampling the animation at i*1000 and i*1000+600 ms. For
		// two scans that gives samples at 0, 600, 1000, 1600, 2000, 2600, 3000 and 3600.
		for (int i = 0; i < 2 * scans; i++) {
			animation.getTransformation(1000 * i, new Transformation());
			animation.getTransformation(1000 * i + 600, new Transformation());
		}
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void idle(long millis) {
		// Runs the main-looper tasks that fall due within the given time, advancing the clock by
		// that amount.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static String text(FingerSecurityActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTimeBatteryAndTheme() {
		// timeformat 0 gives a clock with an am or pm label; theme 1 gives the time its own
		// colour.
		FingerSecurityActivity a = lockScreen("timeformat", "0", "theme", "1");
		idle(10);
		assertTrue(text(a, R.id.time).matches("\\d\\d:\\d\\d"));
		assertTrue(text(a, R.id.ap).matches("(?i)am|pm"));
		assertEquals(Color.rgb(144, 224, 243), ((TextView) a.findViewById(R.id.time)).getCurrentTextColor());
		// A battery broadcast at level 40 must show 40% and the battery2 drawable once the looper
		// runs.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
		idle(0);
		assertEquals("40%", text(a, R.id.batterypercent));
		assertEquals(R.drawable.battery2, shadowOf(a.findViewById(R.id.battery).getBackground()).getCreatedFromResId());

		a = lockScreen("timeformat", "1", "theme", "0");
		idle(10);
		assertTrue(text(a, R.id.time).matches("\\d\\d:\\d\\d"));
		// timeformat 1 leaves the am/pm label empty, and theme 0 gives a different colour.
		assertEquals("", text(a, R.id.ap));
		assertEquals(Color.rgb(200, 229, 134), ((TextView) a.findViewById(R.id.time)).getCurrentTextColor());
	}

	@Test
	public void grantsAccessAfterTheConfiguredScansWithThePickedPicture() throws Exception {
		File picture = new File(app.getCacheDir(), "picked.png");
		try (InputStream in = app.getResources().openRawResource(R.drawable.granted)) {
			// Copies a bundled image into the cache so the gallery result can point at a file URI.
			Files.copy(in, picture.toPath());
		}
		GalleryPuzzle gallery = Robolectric.buildActivity(GalleryPuzzle.class).setup().get();
		// Answers the gallery's pick request with that file, after which the puzzle screen
		// finishes.
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(gallery.isFinishing());

		// With the scan setting 1, two scans grant access, matching the hint in the denial test.
		FingerSecurityActivity a = lockScreen("scan", "1");
		scan(a, 2);
		idle(2000);
		assertEquals("James", text(a, R.id.nameid));
		assertEquals("B007", text(a, R.id.code));
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.framepic)).getDrawable()).getBitmap();
		assertEquals(96, shown.getWidth());
		assertEquals(24, shown.getHeight());
		// After two more seconds the lock screen finishes.
		idle(2000);
		assertTrue(a.isFinishing());
	}

	@Test
	public void deniesOtherScansWithAHintAfterThreeTries() {
		FingerSecurityActivity a = lockScreen("scan", "1");
		// Three single scans, four seconds apart; no toast may appear before any of them.
		for (int i = 0; i < 3; i++) {
			assertNull(ShadowToast.getTextOfLatestToast());
			scan(a, 1);
			idle(4000);
		}
		assertEquals("Not found", text(a, R.id.nameid));
		// Only after the third wrong try is the hint shown, and the screen stays locked.
		assertEquals("you have made 1 scans instead of 2", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void volumeDownHeldFourSecondsUnlocks() {
		FingerSecurityActivity a = lockScreen();
		// A one-second hold does not unlock, while the following five-second hold does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(a.isFinishing());
	}

	@Test
	public void opensBeforeAnySettingIsSaved() {
		// Built without opening the settings screen, so no defaults are stored and the lock screen
		// must still scan.
		FingerSecurityActivity a = Robolectric.buildActivity(FingerSecurityActivity.class).setup().get();
		scan(a, 1);
		idle(2000);
		assertEquals("James", text(a, R.id.nameid));
	}

	@Test
	public void stopsListeningAndTickingOnceDestroyed() {
		ActivityController<FingerSecurityActivity> lock = Robolectric.buildActivity(FingerSecurityActivity.class).setup();
		lock.destroy();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
		TextView time = lock.get().findViewById(R.id.time);
		// Blanks the clock, so any tick after destroy would write into it again.
		time.setText("");
		// A call-state change after destroy must not start a service.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(2000);
		assertEquals("", time.getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
