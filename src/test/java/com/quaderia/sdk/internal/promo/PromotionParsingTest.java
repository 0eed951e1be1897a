/*
 * Checks promotion parsing apart from the SDK runtime: the breakpoint-name rule, parsing each
 * promotion kind from stubs/com/quaderia/stub/breakpoints.json, Parcel round trips of Breakpoint,
 * rejection of bad promotion JSON, BreakpointSettings defaults, and a null video. The JSON file is
 * read by a relative path, so the tests need the stubs directory to be reachable from the working
 * directory.
 */
package com.quaderia.sdk.internal.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PromotionParsingTest {

	@Test
	public void breakpointNamesAllowOnlyLettersDigitsAndUnderscoreDashColon() {
		// Letters, digits, underscore, dash and colon are accepted.
		for (String name : new String[] {"main", "level_2-end:boss"}) {
			assertTrue(name, PromotionManager.isValidKey(name));
		}
		// A space, a slash, a dot, a non-ASCII letter, ? and =, and null are each rejected.
		for (String name : new String[] {"main menu", "a/b", "a.b", "caf\u00e9", "x?y=1", null}) {
			assertFalse(name, PromotionManager.isValidKey(name));
		}
	}

	/**
	 * Writes the breakpoint to a fresh parcel and returns the raw bytes; the parcel is recycled
	 * once the bytes are copied out.
	 */
	private static byte[] marshall(Breakpoint breakpoint) {
		Parcel parcel = Parcel.obtain();
		breakpoint.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	/** The four kinds the stand-in server serves parse, and cross a parcel (the intent to PromotionActivity) whole. */
	@Test
	public void eachKindParsesAndCrossesAParcel() throws Exception {
		Map<String, Class<?>> kinds = new HashMap<String, Class<?>>();
		kinds.put("interstitial", InterstitialPromotion.class);
		kinds.put("grid", GridPromotion.class);
		kinds.put("recommended", RecommendedAppsPromotion.class);
		kinds.put("mediaPromotion", MediaPromotion.class);
		Set<String> seen = new HashSet<String>();
		JSONArray breakpoints = new JSONObject(new String(Files.readAllBytes(
				Paths.get("stubs/com/quaderia/stub/breakpoints.json")), StandardCharsets.UTF_8)).getJSONArray("breakpoints");
		for (int i = 0; i < breakpoints.length(); i++) {
			JSONObject served = breakpoints.getJSONObject(i);
			JSONObject json = served.getJSONObject("promotion");
			JSONObject meta = json.getJSONObject("meta");
			Promotion promotion = Promotion.parse(json.toString());
			// meta.type decides which Promotion subclass parse returns.
			assertEquals(kinds.get(meta.getString("type")), promotion.getClass());
			seen.add(meta.getString("type"));
			assertEquals(meta.getString("tracking"), promotion.getTracking());

			// Each served entry's settings travel with its promotion inside the breakpoint.
			byte[] bytes = marshall(new Breakpoint("b", new BreakpointSettings(served.getJSONObject("settings").toString()), promotion));
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(bytes, 0, bytes.length);
			// After unmarshall the position sits at the end of the data, so it is reset to 0
			// before reading.
			parcel.setDataPosition(0);
			Breakpoint copy = (Breakpoint) Breakpoint.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			assertEquals(promotion.getClass(), copy.promotion.getClass());
			// Marshalling the copy yields the same bytes, so every field written was read back.
			assertArrayEquals(bytes, marshall(copy));
		}
		// The file must contain all four kinds.
		assertEquals(kinds.keySet(), seen);
	}

	private static String grid(String meta) {
		// Wraps meta in a promotion whose presentation is an empty object.
		return "{\"meta\":" + meta + ",\"presentation\":{}}";
	}

	@Test
	public void badPromotionJsonIsRejected() throws Exception {
		// Format version 2 throws SdkRuntimeException; an unknown type throws a RuntimeException;
		// a grid at version 3 with an empty presentation throws JSONException; an empty string
		// yields null.
		assertThrows(com.quaderia.sdk.internal.exceptions.SdkRuntimeException.class,
				() -> Promotion.parse(grid("{\"type\":\"grid\",\"formatVersion\":2,\"tracking\":\"t\"}")));
		assertThrows(RuntimeException.class,
				() -> Promotion.parse(grid("{\"type\":\"banner\",\"formatVersion\":3,\"tracking\":\"t\"}")));
		// What the loaders catch and log: a missing key.
		assertThrows(JSONException.class,
				() -> Promotion.parse(grid("{\"type\":\"grid\",\"formatVersion\":3,\"tracking\":\"t\"}")));
		assertNull(Promotion.parse(""));
	}

	@Test
	public void settingsFallBackToDefaultsWhenAbsentOrMalformed() {
		for (String json : new String[] {"", "{not json"}) {
			BreakpointSettings settings = new BreakpointSettings(json);
			// Empty or malformed settings leave expires at Long.MAX_VALUE, probability at 1 and
			// all three flags false.
			assertEquals(Long.MAX_VALUE, settings.expires);
			assertEquals(1f, settings.probability, 0f);
			assertFalse(settings.inGroup || settings.parentalGate || settings.prefetch);
		}
		// A group key, here g, sets inGroup.
		BreakpointSettings settings = new BreakpointSettings("{\"expires\":5,\"probability\":0.5,\"group\":\"g\",\"parentalGate\":true,\"prefetch\":true}");
		assertEquals(5, settings.expires);
		assertEquals(0.5f, settings.probability, 0f);
		assertTrue(settings.inGroup && settings.parentalGate && settings.prefetch);
	}

	@Test
	public void aMediaPromotionWithANullVideoHasNoVideo() throws Exception {
		JSONArray breakpoints = new JSONObject(new String(Files.readAllBytes(
				Paths.get("stubs/com/quaderia/stub/breakpoints.json")), StandardCharsets.UTF_8)).getJSONArray("breakpoints");
		for (int i = 0; i < breakpoints.length(); i++) {
			JSONObject json = breakpoints.getJSONObject(i).getJSONObject("promotion");
			if (json.getJSONObject("meta").getString("type").equals("mediaPromotion")) {
				// The video key is kept but set to JSONObject.NULL, which parse turns into a null
				// field.
				json.getJSONObject("presentation").put("video", JSONObject.NULL);
				assertNull(((MediaPromotion) Promotion.parse(json.toString())).video);
			}
		}
	}
}
