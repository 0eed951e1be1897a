/*
 * Runs the SDK's push, install-referrer, plugin-listener and native-host paths end to end on
 * Robolectric, against an SdkServer started fresh before each test. Most tests create the settings
 * screen, which initializes the SDK, and wait for Xplode.isInitialized before resuming it. Each
 * test then drives a broadcast, a service call or an API call and checks what the server received,
 * what landed in SdkPreferences or what a listener heard. Uploads are checked after pausing the
 * screen, which ends the session, and the main looper is idled explicitly so that work the SDK
 * posts to the main thread runs during the test.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.SdkTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.plugin.XplodePlugin;
import com.quaderia.sdk.promotion.PromotionActivity;
import com.quaderia.stub.NativeHost;
import com.quaderia.stub.SdkServer;
import com.solnomex.finger.security.R;
import com.solnomex.finger.security.prefsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push, install referrer and the engine bridges, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XplodeBridgesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced in start for every test and stopped in stop, so each test sees only its own
	 * requests.
	 */
	private SdkServer server;

	/** The SDK lives for the process: each test starts it anew, on a device with Play services. */
	@Before
	public void start() throws Exception {
		// startFresh drops the SDK singleton and its stored preferences and points the server
		// property at the new server, so no state carries over from an earlier test.
		server = SdkTests.startFresh(app);
		// The advertising helper is replaced through reflection with a new wrapper built by its
		// no-argument constructor; setAccessible lets the test call that constructor whatever its
		// access.
		Constructor<?> services = Class.forName("com.quaderia.sdk.internal.utils.advertising.AdvertisingIdClientWrapper").getDeclaredConstructor();
		services.setAccessible(true);
		SdkTests.field(com.quaderia.sdk.internal.utils.advertising.AdvertisingUtils.class, "helper").set(null, services.newInstance());
		// Installing a package under the Play services name makes any package-manager lookup for
		// it succeed.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
	}

	@After
	public void stop() {
		// Also clears the server property, so the next startFresh sets its own URL.
		SdkTests.stop(server);
	}

	/** The settings screen, which starts the SDK as the app does, resumed once the SDK is up. */
	private ActivityController<prefsActivity> settings() throws Exception {
		// create() alone starts SDK initialization, and the rest of the lifecycle waits until it
		// completes, so resume runs against an initialized SDK.
		ActivityController<prefsActivity> settings = Robolectric.buildActivity(prefsActivity.class).create();
		await(Xplode::isInitialized);
		return settings.start().postCreate(null).resume().visible();
	}

	/** Runs the work in a session of the settings screen and returns the upload that carries the text. */
	private String uploaded(Runnable work, String text) throws Exception {
		ActivityController<prefsActivity> settings = settings();
		// The work runs while the screen is resumed; idling then lets anything it posted to the
		// main thread finish before the pause.
		work.run();
		shadowOf(Looper.getMainLooper()).idle();
		settings.pause();
		// Waits up to 10 seconds for a /batch request that carries the text; null means none
		// arrived, which the next line turns into a failure.
		SdkServer.Received batch = server.await("/batch", text, 10000);
		assertNotNull("no upload with " + text, batch);
		return batch.body;
	}

	@Test
	public void registrationStoresTheTokenTheServerReceived() throws Exception {
		settings();
		XplodePush.register("sender-1", R.drawable.ic_launcher);
		SdkServer.Received registration = server.await("/register_push", null, 10000);
		assertNotNull(registration);
		String token = new JSONObject(registration.body).getString("token");
		// The registered flag is stored only after the server's answer, so the test waits on it
		// before comparing the stored id with the token that was sent.
		await(() -> SdkPreferences.get(app).getBoolean("GCM.registered", false));
		assertEquals(token, SdkPreferences.get(app).getString("GCM.ID", null));
		assertEquals(R.drawable.ic_launcher, SdkPreferences.get(app).getInt("GCM.icon", 0));
	}

	@Test
	public void aMessageShowsItsNotificationAndOpensItsUri() throws Exception {
		// The icon is stored up front, as registration stores it, because this test never
		// registers.
		SdkPreferences.get(app).edit().putInt("GCM.icon", R.drawable.ic_launcher).commit();
		// The payload can't be read with the key the SDK names: it is skipped, the message still shows
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "quaderia")
				.putExtra("title", "Sale").putExtra("description", "Half price today")
				.putExtra("imageUrl", server.url() + "/image/64x64/E53935.png").putExtra("custom", "https://example.com/sale")
				.putExtra("iP", Base64.encodeToString(new byte[48], Base64.NO_WRAP)), null);
		// Idling delivers the broadcast; the receiver starts XplodePushService, which the shadow
		// records instead of running, so the test calls onHandleIntent itself.
		shadowOf(Looper.getMainLooper()).idle();
		Intent message = shadowOf(app).getNextStartedService();
		assertEquals(XplodePushService.class.getName(), message.getComponent().getClassName());
		XplodePushService service = Robolectric.setupService(XplodePushService.class);
		service.onHandleIntent(message);

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notification.getLargeIcon());
		// A timeout of 0 works because building the notification already fetched its large icon
		// from the server.
		assertNotNull(server.await("/image/64x64/E53935.png", null, 0));

		// Passing the content intent back to the service stands in for a tap; the service then
		// starts an ACTION_VIEW activity on the custom URI.
		service.onHandleIntent(shadowOf(notification.contentIntent).getSavedIntent());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/sale", opened.getDataString());
	}

	@Test
	public void theInstallReferrerIsRecorded() throws Exception {
		// The batch is found by the referrer text, then checked for an event named referrer.
		String batch = uploaded(() -> app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=store")), "utm_source=store");
		assertTrue(batch, batch.contains("\"name\":\"referrer\""));
	}

	@Test
	public void aPluginListenerHearsInitializationAndPromotionsWithTheirIds() throws Exception {
		// Synchronized because the SDK may call the listener off the test thread while the test
		// reads the list.
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		XplodePluginListener.getInstance().setListener(new XplodePluginListener.EventListener() {
			public void onSdkInitialized(boolean success) {
				heard.add("initialized " + success);
			}

			public void onPromotionEvent(int event, String breakpoint) {
				heard.add(event + " " + breakpoint);
			}

			public boolean shouldPresentPromotion(String breakpoint) {
				heard.add("present " + breakpoint);
				// Returning true lets the promotion go on to open.
				return true;
			}
		});
		Activity activity = settings().get();
		Xplode.showPromotion(activity, "recommended");
		// Promotion events arrive as the ordinal of NativePromotionEvents followed by the
		// breakpoint name.
		await(() -> heard.contains(XplodeNativeListener.NativePromotionEvents.PromotionWillOpen.ordinal() + " recommended"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), opened.getComponent().getClassName());
		// Its last card loads the next page, announced under the breakpoint's name
		Robolectric.buildActivity(PromotionActivity.class, opened).setup();
		await(() -> heard.contains(XplodeNativeListener.NativePromotionEvents.PromotionWillLoad.ordinal() + " recommended"));
		// The space and the exclamation mark break the breakpoint-name rule that
		// PromotionManager.isValidKey checks, so this request ends in a load failure.
		Xplode.showPromotion(activity, "no such!");
		await(() -> heard.contains(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal() + " no such!"));
		// The listener is held by a singleton, so it is cleared before the test ends to keep it
		// out of later tests.
		XplodePluginListener.getInstance().setListener(null);
		assertTrue(heard.toString(), heard.contains("initialized true"));
		assertTrue(heard.toString(), heard.contains("present recommended"));
		assertTrue(heard.toString(), heard.contains(XplodeNativeListener.NativePromotionEvents.PromotionDidLoad.ordinal() + " recommended"));
	}

	@Test
	public void pluginEventsAreUploadedWithTheirParameters() throws Exception {
		// Parameters are passed as a JSON string; the upload is searched through every session and
		// every event for the one named level_won.
		JSONArray sessions = new JSONObject(uploaded(() -> XplodePlugin.logEvent("level_won", "{\"level\":3,\"stars\":\"two\"}"), "level_won")).getJSONArray("sessions");
		JSONObject parameters = null;
		// If several events match, the last one is kept; if none match, parameters stays null and
		// the next line fails the test with a NullPointerException.
		for (int i = 0; i < sessions.length(); i++)
			for (int j = 0; j < sessions.getJSONObject(i).getJSONArray("events").length(); j++)
				if ("level_won".equals(sessions.getJSONObject(i).getJSONArray("events").getJSONObject(j).getString("name")))
					parameters = sessions.getJSONObject(i).getJSONArray("events").getJSONObject(j).getJSONObject("parameters");
		assertEquals(3, parameters.getInt("level"));
		assertEquals("two", parameters.getString("stars"));
	}

	@Test
	public void theNativeHostReceivesTheEvents() throws Exception {
		NativeHost.calls();
		// Registered before the screen starts, so the initialization and promotion callbacks reach
		// NativeHost, which records each one as a call string.
		XplodeNativeListener.registerNativeListener();
		Activity activity = settings().get();
		await(() -> NativeHost.calls().contains("promotionNativeEvent(interstitial,5)"));
		Xplode.showPromotion(activity, "no such!");
		await(() -> NativeHost.calls().contains("promotionNativeEvent(no such!,6)"));
		assertTrue(NativeHost.calls(), NativeHost.calls().contains("sdkInitialized(true)"));
		assertTrue(NativeHost.calls(), NativeHost.calls().contains("promotionFailed(no such!)"));
	}
}
