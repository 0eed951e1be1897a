/*
 * Checks the SDK's public entry points against an SdkServer: initialization and its status
 * listeners, argument checks, failure with the server down, event and purchase logging, and a new
 * session after idle time. Each test starts from startFresh and adds one listener that records
 * every onSDKInitialized result. resumedSettings creates the settings screen to initialize the SDK
 * and waits for exactly one callback. uploadedSession then pauses the screen to end the session
 * and picks, out of the batch upload, the session whose id matches the one sent to /start.
 */
package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaderia.sdk.internal.SessionManager;
import com.quaderia.sdk.internal.SessionInfo;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.stub.SdkServer;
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
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XplodeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds every initialization result in order; awaitInitialized demands exactly one, so a
	 * repeated callback fails the test.
	 */
	private final List<Boolean> initialized = new ArrayList<Boolean>();
	private final XplodeListener listener = new SimpleXplodeListener() {
		@Override
		public void onSDKInitialized(boolean success) {
			initialized.add(success);
		}
	};
	private SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = SdkTests.startFresh(app);
		Xplode.addStatusListener(listener);
	}

	@After
	public void stopServer() {
		// Listeners are added through a static call, so removing this one keeps it from hearing
		// later tests.
		Xplode.removeStatusListener(listener);
		SdkTests.stop(server);
	}

	private void awaitInitialized() throws Exception {
		SdkTests.await(() -> !initialized.isEmpty());
		assertEquals(1, initialized.size());
	}

	/** The settings screen, created (which initializes the SDK), then resumed once the SDK is up. */
	private ActivityController<prefsActivity> resumedSettings() throws Exception {
		ActivityController<prefsActivity> settings = Robolectric.buildActivity(prefsActivity.class).create();
		awaitInitialized();
		return settings.start().postCreate(null).resume().visible();
	}

	/** Pauses the screen, which ends the session, and returns the session of the upload that carries the event. */
	private JSONObject uploadedSession(ActivityController<prefsActivity> settings, String event) throws Exception {
		settings.pause();
		// Sessions are uploaded after the pause, so the wait of up to 30 seconds starts only once
		// the screen is paused.
		SdkServer.Received batch = server.await("/batch", event, 30000);
		assertNotNull("no upload with " + event, batch);
		// A timeout of 0 works because /start arrived before any batch for that session.
		String sessionId = new JSONObject(server.await("/start", null, 0).body).getString("sessionId");
		JSONArray sessions = new JSONObject(batch.body).getJSONArray("sessions");
		for (int i = 0; i < sessions.length(); i++)
			if (sessionId.equals(sessions.getJSONObject(i).optString("sessionId")))
				return sessions.getJSONObject(i);
		// The batch came but none of its sessions has the id from /start.
		throw new AssertionError("session " + sessionId + " not in " + batch.body);
	}

	private static List<String> names(JSONObject session) throws Exception {
		List<String> names = new ArrayList<String>();
		JSONArray events = session.getJSONArray("events");
		for (int i = 0; i < events.length(); i++)
			names.add(events.getJSONObject(i).getString("name"));
		return names;
	}

	@Test
	public void theAppInitializesAgainstTheServerAndListenersHearIt() throws Exception {
		List<Boolean> removedHeard = new ArrayList<Boolean>();
		XplodeListener removed = new SimpleXplodeListener() {
			@Override
			public void onSDKInitialized(boolean success) {
				removedHeard.add(success);
			}
		};
		Xplode.addStatusListener(removed);
		// Adding and then removing a listener before initialization must leave it silent, which
		// the test checks after initialization.
		Xplode.removeStatusListener(removed);
		resumedSettings();
		assertEquals(Collections.singletonList(true), initialized);
		assertTrue(removedHeard.isEmpty());
		assertTrue(Xplode.isInitialized());
		SdkServer.Received start = server.await("/start", null, 0);
		// The start request carries the app secret from the string resource in a header.
		assertEquals(app.getString(com.solnomex.finger.security.R.string.xplode_app_secret), start.headers.getFirst("X-Quaderia-Secret"));
		assertTrue(new JSONObject(start.body).has("sessionId"));
	}

	@Test
	public void anEmptyIdOrSecretThrows() {
		// An empty id or an empty secret throws at once and leaves the SDK uninitialized.
		assertThrows(SDKNotInitializedException.class, () -> Xplode.initialize(app, "", "secret"));
		assertThrows(SDKNotInitializedException.class, () -> Xplode.initialize(app, "id", ""));
		assertFalse(Xplode.isInitialized());
	}

	@Test
	public void withTheServerDownListenersHearInitializationFailed() throws Exception {
		// With the server stopped, initialization fails, yet listeners still get exactly one
		// callback, carrying false.
		server.stop();
		Xplode.initialize(app, "id", "secret");
		awaitInitialized();
		assertEquals(Collections.singletonList(false), initialized);
	}

	@Test
	public void loggedEventsAreUploadedWithTheirSession() throws Exception {
		ActivityController<prefsActivity> settings = resumedSettings();
		Xplode.logEvent(settings.get(), "unlocked");
		Xplode.logEvent(settings.get(), "theme_changed", Collections.singletonMap("theme", "blue"));
		JSONObject session = uploadedSession(settings, "theme_changed");
		// Logged events keep their order between the session start and end markers, so index 2 is
		// theme_changed.
		assertEquals(List.of("__/session/start", "unlocked", "theme_changed", "__/session/end"), names(session));
		assertEquals("blue", session.getJSONArray("events").getJSONObject(2).getJSONObject("parameters").getString("theme"));
	}

	@Test
	public void aPurchaseIsUploadedAndMalformedJsonOnlyLogged() throws Exception {
		ActivityController<prefsActivity> settings = resumedSettings();
		Xplode.logMonetization("{\"orderId\":\"GPA.1234\",\"productId\":\"pro\",\"purchaseTime\":1700000000000}");
		// Malformed purchase JSON is only logged under the Xplode tag; the valid purchase logged
		// before it is still uploaded.
		Xplode.logMonetization("not json");
		assertTrue(ShadowLog.getLogsForTag("Xplode").stream().anyMatch(log -> log.msg.startsWith("Error parsing in-app purchase JSON.")));
		JSONObject session = uploadedSession(settings, "GPA.1234");
		// The purchase event is found by name; its parameters use the SDK's own keys, and
		// purchaseTime in milliseconds comes out as an ISO-8601 UTC string.
		JSONObject purchase = session.getJSONArray("events").getJSONObject(names(session).indexOf("__/store/purchase/finished")).getJSONObject("parameters");
		assertEquals("GPA.1234", purchase.getString("transactionID"));
		assertEquals("pro", purchase.getString("productID"));
		assertEquals("2023-11-14T22:13:20.000Z", purchase.getString("date"));
	}

	@Test
	public void aResumeAfterTheSessionExpiredStartsANewSession() throws Exception {
		ActivityController<prefsActivity> settings = resumedSettings();
		// The slash is escaped because the end marker appears in the JSON body as
		// __\/session\/end.
		String first = uploadedSession(settings, "session\\/end").getString("sessionId");
		// Two idle minutes and more pass in the background.
		Object session = SdkTests.field(SessionManager.class, "session").get(XplodeCore.getSessionManager());
		Field lastUpdated = SdkTests.field(SessionInfo.class, "lastUpdated");
		// 200000 ms is 200 seconds, over two minutes; both the in-memory session time and the
		// stored lsts value move back, so the resume sees the session as expired.
		lastUpdated.setLong(session, lastUpdated.getLong(session) - 200000);
		SdkPreferences.get(app).edit().putLong("lsts", SdkPreferences.get(app).getLong("lsts", 0) - 200000).commit();
		settings.resume();
		// A second /start request means a new session began.
		SdkTests.await(() -> server.received().stream().filter(r -> r.path.equals("/start")).count() == 2);
		// reduce keeps the last /start request, the one for the new session.
		String second = new JSONObject(server.received().stream().filter(r -> r.path.equals("/start")).reduce((a, b) -> b).get().body).getString("sessionId");
		assertNotEquals(first, second);
	}
}
