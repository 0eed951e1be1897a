/*
 * Launches the app once under Robolectric with native graphics and reports on the result. A
 * listener collects each result the SDK reports when it initializes. The main looper is pumped
 * until that result arrives or 30 seconds pass. The launched activity's visible texts are then
 * printed depth first, and its decor view is drawn into a bitmap. The test makes no assertions, so
 * a timeout or a failed initialization only shows up in the printed output.
 */
package com.solnomex.finger.security;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderia.sdk.SdkTests;
import com.quaderia.sdk.SimpleXplodeListener;
import com.quaderia.sdk.Xplode;
import com.quaderia.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: runs the stand-in of the SDK's server, launches the manifest's launcher activity (which initializes
 * the SDK against it), prints its texts and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		SdkServer server = SdkTests.startFresh(RuntimeEnvironment.getApplication());
		// Filled by the callback. The list stays empty until the first result arrives and keeps
		// any later ones too.
		List<Boolean> initialized = new ArrayList<Boolean>();
		Xplode.addStatusListener(new SimpleXplodeListener() {
			@Override
			public void onSDKInitialized(boolean success) {
				initialized.add(success);
			}
		});
		// ACTION_MAIN with CATEGORY_LAUNCHER, limited to the app's own package, resolves to the
		// launcher activity declared in the manifest.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws IndexOutOfBoundsException when no launcher activity matches. When several
		// match, the first one is used.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// The unchecked cast is why the method suppresses warnings. The launcher intent is passed
		// in, so the activity sees the intent a home screen would send.
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.activityInfo.name), main).setup().get();
		// Every 10 ms the loop runs whatever has been posted to the main looper, so posted
		// callbacks can fire. It stops at the first result or once 30000 ms have passed, in which
		// case "[]" is printed.
		for (long end = System.currentTimeMillis() + 30000; initialized.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10))
			ShadowLooper.idleMainLooper();
		System.out.println("SDK initialized: " + initialized + " against the stand-in server " + server.url()
				+ ", which received " + server.received().size() + " requests");
		View decor = activity.getWindow().getDecorView();
		print(decor);
		// Relies on setup() having laid out the decor view, because a width or height of 0 makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException. Try-with-resources closes the stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
		SdkTests.stop(server);
	}

	/**
	 * Walks the view tree depth first, in child order. A view that is not VISIBLE is skipped
	 * together with its whole subtree. Any TextView with non-empty text is printed, including
	 * subclasses such as Button.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
