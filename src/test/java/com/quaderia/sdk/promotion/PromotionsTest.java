/*
 * Drives the promotion SDK end to end under Robolectric with native graphics, against a local
 * SdkServer. Each test starts a fresh SDK and waits until it has preloaded and stored five
 * breakpoints. It then shows promotions and inspects the PromotionActivity whose intent the SDK
 * starts. A listener records every callback as a short string in events, which tests poll with
 * await, and allowPresent lets a test veto presentation. Screens are checked by walking the view
 * tree for shown texts and by rendering the decor view to a bitmap and searching it for an image's
 * colour. Some tests rewrite the gzip-compressed stored breakpoint files to cover expiry and
 * missing settings.
 */
package com.quaderia.sdk.promotion;

import static com.quaderia.sdk.SdkTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.SdkTests;
import com.quaderia.sdk.SimpleXplodeListener;
import com.quaderia.sdk.Xplode;
import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.utils.HashUtils;
import com.quaderia.sdk.internal.views.RoundedBitmapDrawable;
import com.quaderia.sdk.internal.views.appgrid.AppGrid;
import com.quaderia.stub.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by listener callbacks and read by await polls; startSdk clears it before each
	 * initialize.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Returned from onPromotionPresent. The veto test sets it to false and expects a cancelled
	 * event and no started activity.
	 */
	private boolean allowPresent = true;
	private final XplodeListener listener = new SimpleXplodeListener() {
		@Override
		public void onSDKInitialized(boolean success) {
			events.add("initialized " + success);
		}

		@Override
		public boolean onPromotionPresent(String breakpoint) {
			events.add("present " + breakpoint);
			return allowPresent;
		}

		@Override
		public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason) {
			events.add("failed " + breakpoint + " " + reason);
		}

		@Override
		public void onPromotionPresentCancelled(String breakpoint) {
			events.add("cancelled " + breakpoint);
		}

		@Override
		public void onPromotionClosed(String breakpoint) {
			events.add("closed " + breakpoint);
		}

		@Override
		public void onPromotionClicked(String breakpoint) {
			events.add("clicked " + breakpoint);
		}

		@Override
		public void onVideoPlaybackFinished(String breakpoint) {
			events.add("video " + breakpoint);
		}
	};
	private SdkServer server;
	private Activity host;

	@Before
	public void start() throws Exception {
		server = SdkTests.startFresh(app);
		// Wi-Fi, so that the media promotion's video is fetched with the breakpoints
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Added before startSdk runs initialize, so the initialized event it waits for is
		// captured.
		Xplode.addStatusListener(listener);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		startSdk();
		Xplode.onResume(host);
	}

	@After
	public void stop() {
		Xplode.removeStatusListener(listener);
		SdkTests.stop(server);
	}

	/** The SDK is a process-wide singleton: each start begins a new one, which preloads every breakpoint. */
	private void startSdk() throws Exception {
		SdkTests.reset();
		((Map<?, ?>) SdkTests.field(com.quaderia.sdk.internal.promo.PromotionManager.class, "pendingRequests").get(com.quaderia.sdk.internal.XplodeCore.getPromotionManager())).clear();
		events.clear();
		Xplode.initialize(host, "id", "secret");
		await(() -> events.contains("initialized true"));
		File stored = com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir(app);
		// Ready only once cache_breakpoints has turned false and exactly five files are stored.
		// The preference counts as true while it is absent.
		await(() -> !com.quaderia.sdk.internal.SdkPreferences.get(app).getBoolean("cache_breakpoints", true) && stored.list().length == 5);
	}

	private static Intent started(Activity activity) throws Exception {
		// A one-element array lets the lambda hand the polled intent back out.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private ActivityController<PromotionActivity> open(String breakpoint) throws Exception {
		Xplode.showPromotion(host, breakpoint);
		// The SDK only records the intent with Robolectric; the test builds and sets up the
		// activity from that intent itself.
		return Robolectric.buildActivity(PromotionActivity.class, started(host)).setup();
	}

	private PromotionActivity show(String breakpoint) throws Exception {
		return open(breakpoint).get();
	}

	private static void awaitTexts(Activity activity, String... expected) throws Exception {
		await(() -> texts(activity.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList(expected)));
	}

	private static List<String> texts(View view, List<String> into) {
		// Only shown TextViews count, so text in hidden views cannot satisfy awaitTexts.
		if (view instanceof TextView && view.isShown())
			into.add(((TextView) view).getText().toString());
		// The instanceof check in the condition ends the loop at once for views that have no
		// children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}

	/** Whether the screen shows the colour of one of the stand-in's images. */
	private static boolean draws(Activity activity, int rgb) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, so nothing can be drawn before the
		// first layout.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Masks off the alpha byte before comparing, so pixel 0xFF1E88E5 matches rgb 0x1E88E5.
		return Arrays.stream(pixels).anyMatch(pixel -> (pixel & 0xFFFFFF) == rgb);
	}

	private void closes(PromotionActivity promotion, String breakpoint, int closeId) throws Exception {
		View close = promotion.findViewById(closeId);
		// A close control that is a TextView counts as ready only once it shows the multiplication
		// sign; any other kind of view is clicked at once.
		await(() -> !(close instanceof TextView) || "\u00d7".contentEquals(((TextView) close).getText()));
		close.performClick();
		// Closing must both finish the activity and report the closed callback.
		await(() -> promotion.isFinishing() && events.contains("closed " + breakpoint));
	}

	@Test
	public void eachKindOpensDrawsItsImagesAndTextsAndItsCloseControlClosesIt() throws Exception {
		// Each row gives the breakpoint, the colour of one of its images, the close view's id, and
		// the texts that must all be shown.
		Object[][] kinds = {
				{"interstitial", 0x1E88E5, 100, new String[] {"Block Puzzle", "Puzzle game", "Install"}},
				{"grid", 0x8E24AA, 761, new String[] {"Top games", "Racer", "Chess", "Sudoku", "Solitaire", "Install"}},
				// Compass comes from the second page, which the last card loads from /load_promotion; 4 apps are unread
				{"recommended", 0x039BE5, 761, new String[] {"Recommended apps", "4", "#1 TRENDING", "SPONSORED", "Weather", "Forecasts", "Compass"}}};
		for (Object[] kind : kinds) {
			PromotionActivity promotion = show((String) kind[0]);
			// The images load asynchronously, so the colour is polled instead of checked once.
			await(() -> draws(promotion, (Integer) kind[1]));
			awaitTexts(promotion, (String[]) kind[3]);
			assertTrue(Xplode.isPromotionOpen());
			closes(promotion, (String) kind[0], (Integer) kind[2]);
			assertFalse(Xplode.isPromotionOpen());
		}
		// The last /load_promotion the server received must have page=1 in its query.
		assertTrue(server.await("/load_promotion", null, 0).query.contains("page=1"));
	}

	@Test
	public void mediaPlaysItsCachedVideoThenShowsItsThumbnailAndCountdown() throws Exception {
		String video = server.url() + "/media/runner.mp4";
		// The promotion is opened only after the media cache reports the video URL as downloaded.
		await(() -> com.quaderia.sdk.internal.promo.MediaCache.getInstance().isDownloaded(app, video));
		PromotionActivity promotion = show("media");
		VideoView player = find(promotion.getWindow().getDecorView(), VideoView.class);
		assertTrue(player.isShown());
		// Robolectric's VideoView plays nothing by itself, so completion is fired by hand. The
		// thumbnail's green and the countdown text must follow.
		shadowOf(player).getOnCompletionListener().onCompletion(null);
		await(() -> draws(promotion, 0x43A047));
		awaitTexts(promotion, "Play Runner now");
		closes(promotion, "media", 100);
		// The video callback must have been reported before the promotion closed.
		assertTrue(events.contains("video media"));
	}

	/**
	 * Depth-first search that includes the root and returns the first view of the given type, or
	 * null.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void aClickReportsItAndOpensTheTargetBehindTheParentalGateWhenAsked() throws Exception {
		PromotionActivity interstitial = show("interstitial");
		awaitTexts(interstitial, "Install");
		clickText(interstitial.getWindow().getDecorView(), "Install");
		// Installing opens the store link for the promoted package.
		assertEquals("market://details?id=com.example.blockpuzzle", started(interstitial).getDataString());
		// The click report for this target must name the breakpoint it came from.
		assertTrue(server.await("/promo_click", "t-blockpuzzle", 10000).body.contains("\"breakpoint\":\"interstitial\""));
		await(() -> events.contains("clicked interstitial"));
		interstitial.finish();

		// Back from the store, a recommended-apps promotion asks for its badge anew
		ActivityController<PromotionActivity> recommended = open("recommended");
		awaitTexts(recommended.get(), "Weather");
		clickText(recommended.get().getWindow().getDecorView(), "Install");
		assertEquals("market://details?id=com.example.weather", started(recommended.get()).getDataString());
		// The first recommended card is reported as position 0.
		assertTrue(server.await("/promo_click", "t-weather", 10000).body.contains("\"position\":0"));
		// A pause and resume imitates coming back from the store, and must trigger a /badge
		// request for the clicked app.
		recommended.pause().resume();
		assertNotNull(server.await("/badge", "t-weather", 10000));
		recommended.get().finish();

		// The grid's breakpoint asks for the parental gate: wrong digits open nothing, the shown ones open the web page
		PromotionActivity grid = show("grid");
		awaitTexts(grid, "Install");
		for (boolean right : new boolean[] {false, true}) {
			clickText(grid.getWindow().getDecorView(), "Install");
			// Idles so the gate dialog is built and shown before it is read from
			// PromotionDialogBuilder.dialog.
			shadowOf(Looper.getMainLooper()).idle();
			android.app.Dialog gate = com.quaderia.sdk.internal.presentation.gate.PromotionDialogBuilder.dialog;
			View pad = gate.getWindow().getDecorView();
			// The gate shows its code as the only text beginning with a space: a run of digit
			// words.
			String code = texts(pad, new ArrayList<String>()).stream().filter(text -> text.startsWith(" ")).findFirst().get();
			for (String word : code.trim().split(" ")) {
				// indexOf plus one turns ONE..NINE into 1..9.
				int digit = Arrays.asList("ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE").indexOf(word) + 1;
				// For the wrong pass each digit is shifted by one within 1..9: digit % 9 + 1 maps
				// 4 to 5 and 9 to 1, so every pressed key differs from the code.
				clickText(pad, String.valueOf(right ? digit : digit % 9 + 1));
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!right) {
				// A wrong code must start nothing. The gate is dismissed so the second pass opens
				// a fresh dialog.
				assertNull(shadowOf(grid).getNextStartedActivity());
				gate.dismiss();
			}
		}
		// Only the right code opens the grid target's web page.
		assertEquals(server.url() + "/racer", started(grid).getDataString());
		assertNotNull(server.await("/promo_click", "t-racer", 10000));
	}

	private static void clickText(View view, String text) {
		// Only touchable views are searched, and get throws if no TextView has exactly this text.
		view.getTouchables().stream().filter(touchable -> touchable instanceof TextView && text.contentEquals(((TextView) touchable).getText()))
				.findFirst().get().performClick();
	}

	@Test
	public void anInvalidNameOrAVetoingListenerPresentsNothing() throws Exception {
		// The space and the exclamation mark make the name fail with INVALID_CHARACTERS.
		Xplode.showPromotion(host, "no spaces!");
		await(() -> events.contains("failed no spaces! " + PromotionPresentFailedReason.INVALID_CHARACTERS));
		allowPresent = false;
		Xplode.showPromotion(host, "grid");
		await(() -> events.contains("cancelled grid"));
		// Idles so any start the SDK posted is flushed before checking that none happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(host).getNextStartedActivity());
		assertFalse(Xplode.isPromotionOpen());
	}

	@Test
	public void dismissPromotionClosesTheOpenPromotion() throws Exception {
		PromotionActivity promotion = show("interstitial");
		assertTrue(Xplode.isPromotionOpen());
		Xplode.dismissPromotion();
		// Dismissal must finish the activity and still report the closed callback.
		await(() -> promotion.isFinishing() && events.contains("closed interstitial"));
		assertFalse(Xplode.isPromotionOpen());
	}

	@Test
	public void preloadedBreakpointsAreStoredShownWithoutALoadAndDroppedWhenExpired() throws Exception {
		assertTrue(Xplode.isPromotionCached("grid"));
		assertFalse(Xplode.isPromotionCached("unknown"));
		// Counts the requests so far, so only those sent after the show are checked.
		int requests = server.received().size();
		Xplode.showPromotion(host, "grid");
		// The started intent carries the Breakpoint as the Parcelable extra p.
		assertEquals("grid", ((Breakpoint) started(host).getParcelableExtra("p")).id);
		// No request after the show may be a load, which shows the stored grid was used.
		for (SdkServer.Received request : server.received().subList(requests, server.received().size()))
			assertFalse(request.path, request.path.startsWith("/load"));

		// At the next launch an expired stored breakpoint is dropped and loaded again, alone
		File grid = new File(com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir(app), "grid");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(grid))) {
			// Replaces the stored grid with a compressed JSON whose settings string holds expires
			// 1.
			out.write("{\"name\":\"grid\",\"settings\":\"{\\\"expires\\\":1}\"}".getBytes("UTF-8"));
		}
		int before = server.received().size();
		startSdk();
		// Waits for a new /load_multi_promotion request that asks for grid.
		await(() -> server.received().size() > before && server.received().stream().anyMatch(r -> r.path.equals("/load_multi_promotion") && r.body.contains("grid")));
		// reduce((a, b) -> b) keeps the last such request. It must not ask for interstitial, so
		// only the expired grid was reloaded.
		SdkServer.Received reload = server.received().stream().filter(r -> r.path.equals("/load_multi_promotion")).reduce((a, b) -> b).get();
		assertFalse(reload.body, reload.body.contains("interstitial"));
	}

	@Test
	public void withoutPreloadingAnUncachedBreakpointIsLoadedThenShown() throws Exception {
		// With preloading off, deleting the stored interstitial forces a load when it is shown.
		// The finally block turns preloading back on for later tests.
		Xplode.preloadPromotionsOnLaunch(false);
		try {
			new File(com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir(app), "interstitial").delete();
			Xplode.showPromotion(host, "interstitial");
			assertEquals("interstitial", ((Breakpoint) started(host).getParcelableExtra("p")).id);
			// The load must ask for interstitial alone, with the body {"interstitial":0}.
			assertNotNull(server.await("/load_multi_promotion", "{\"interstitial\":0}", 0));
		} finally {
			Xplode.preloadPromotionsOnLaunch(true);
		}
	}

	@Test
	public void theDeprecatedShowPromotionShowsTheDefaultBreakpoint() throws Exception {
		Xplode.showPromotion(host);
		// Without a name, showPromotion opens the breakpoint with id _default.
		assertEquals("_default", ((Breakpoint) started(host).getParcelableExtra("p")).id);
	}

	@Test
	public void recommendedAppsLeftAfterABackgroundStayRecordTheExitTime() throws Exception {
		ActivityController<PromotionActivity> recommended = open("recommended");
		awaitTexts(recommended.get(), "Weather");
		// A full background stay: pause, stop, save state, start, then resume.
		recommended.pause().stop().saveInstanceState(new Bundle()).start().resume();
		Map<String, Long> times = com.quaderia.sdk.internal.XplodeCore.getDockManager().impressionTimes;
		// Drops the host's entry recorded so far, so the entry checked after destroy can only come
		// from leaving the activity.
		times.remove(HashUtils.getActivityKey(host));
		recommended.pause().stop().destroy();
		assertTrue(times.containsKey(HashUtils.getActivityKey(host)));
	}

	@Test
	public void appGridPlacesIconsAddedAfterItsFirstLayout() {
		AppGrid grid = new AppGrid(host);
		host.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
		View icon = new View(host);
		// The icon is added after the grid's first layout, and it must still get a nonzero width
		// on the next pass.
		grid.addView(icon);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icon.getWidth() > 0);
	}

	@Test
	public void roundedIconTakesAlphaAndFilterBeforeItsBitmap() {
		RoundedBitmapDrawable icon = new RoundedBitmapDrawable(app.getResources(), 60);
		// Alpha and a null colour filter are set before any bitmap is given; the test passes as
		// long as neither call throws.
		icon.setAlpha(128);
		icon.setColorFilter(null);
	}

	@Test
	public void aStoredBreakpointWithoutSettingsIsShown() throws Exception {
		File grid = new File(com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir(app), "grid");
		JSONObject stored;
		// Reads the stored grid, removes its settings key, and writes it back compressed.
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(grid))) {
			stored = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
		stored.remove("settings");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(grid))) {
			out.write(stored.toString().getBytes("UTF-8"));
		}
		// A breakpoint stored without settings must still open.
		show("grid");
		assertTrue(Xplode.isPromotionOpen());
	}
}
