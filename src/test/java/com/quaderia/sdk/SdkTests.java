package com.quaderia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quaderia.sdk.internal.SessionManager;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.stub.SdkServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

/** The SDK is a process-wide singleton: each test starts it anew against its own stand-in server. */
public final class SdkTests {

	/** Resets the SDK, its stored settings and the server setting, and grants what the manifest asks for, as a device does at install. */
	public static SdkServer startFresh(Application app) throws Exception {
		reset();
		SdkPreferences.get(app).edit().clear().commit();
		SdkServer server = new SdkServer();
		System.setProperty("quaderia.sdk.server", server.url());
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		return server;
	}

	/** Drops the running SDK, so that the next initialization begins a new one. */
	public static void reset() throws Exception {
		Object old = field(XplodeCore.class, "instance").get(null);
		if (old != null)
			XplodeBus.bus().unregister(old);
		field(XplodeCore.class, "instance").set(null, null);
		field(XplodeCore.class, "sessionManager").set(null, new SessionManager());
		((Set<?>) field(Analytics.class, "resumedActivities").get(null)).clear();
	}

	public static void stop(SdkServer server) {
		server.stop();
		System.clearProperty("quaderia.sdk.server");
	}

	public static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs the main thread until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
