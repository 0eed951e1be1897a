package com.quaderia.sdk.dependencies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.DefaultFileCache;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Levicorpus_2;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.QueueProcessingType;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Incendio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;
import com.quaderia.sdk.dependencies.Tergeo.Alohomora.Silencio;
import com.quaderia.sdk.dependencies.v4.view.ViewPager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

	public static class Listener {
		final List<Object> got = new ArrayList<Object>();

		@Silencio
		public void onNumber(Number event) {
			got.add(event);
		}
	}

	@Test
	public void busDeliversByEventTypeUntilUnregistered() {
		com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous bus = new com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous(
				com.quaderia.sdk.dependencies.Tergeo.Alohomora.Oppugno.Alohomora, "test");
		Listener listener = new Listener();
		bus.Alohomora(listener);
		bus.Tergeo(7);
		bus.Tergeo("not a number");
		bus.Orchideous(listener);
		bus.Tergeo(8L);
		assertEquals(List.of(7), listener.got);
	}

	static class Result extends Flipendo {
		Object from;

		@Override
		public void Alohomora(String imageUri, View view, Bitmap loadedImage, com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio loadedFrom) {
			from = loadedFrom;
		}

		@Override
		public void Alohomora(String imageUri, View view, com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Tergeo failReason) {
			from = failReason;
		}
	}

	private static Object load(String uri, boolean inMemory) throws InterruptedException {
		Tergeo_2.Alohomora_2 options = new Tergeo_2.Alohomora_2();
		options.Incarcerous = inMemory;
		options.Incendio = true;
		Incendio load = new Incendio(new Oppugno.Alohomora_2(uri).Alohomora(), 10, 10,
				com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno.Orchideous);
		load.Orchideous = options.Alohomora();
		Result result = new Result();
		load.Flipendo = result;
		Reducio.Tergeo().Alohomora(load);
		for (int i = 0; i < 500 && result.from == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result.from;
	}

	@Test
	public void imageLoaderDownloadsOnceThenServesFromDiskAndMemory() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		AtomicInteger downloads = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/image.png");
			if (found) {
				downloads.incrementAndGet();
			}
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found) {
				exchange.getResponseBody().write(png.toByteArray());
			}
			exchange.close();
		});
		server.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			File dir = new File(context.getCacheDir(), "images");
			Levicorpus_2.Alohomora_2 builder = new Levicorpus_2.Alohomora_2(context);
			builder.Imperio = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Tergeo(context);
			builder.Aparecium = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous.Alohomora_2(false);
			builder.Mobilicorpus = new DefaultFileCache(dir, null, new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Orchideous());
			builder.Pack = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora.Orchideous(1 << 20);
			builder.Tergeo = builder.Flipendo = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora_2.Alohomora(2, Thread.NORM_PRIORITY, QueueProcessingType.FIFO);
			builder.Conjunctivitis = new Tergeo_2.Alohomora_2().Alohomora();
			Reducio.Tergeo().Alohomora(new Levicorpus_2(builder, (byte) 0));

			String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
			assertEquals(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Alohomora, load(uri, false));
			assertTrue(new File(dir, String.valueOf(uri.hashCode())).exists());
			assertEquals(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Orchideous, load(uri, true));
			assertEquals(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Tergeo, load(uri, true));
			assertEquals(1, downloads.get());
			assertTrue(load(uri.replace("image", "missing"), true) instanceof com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Tergeo);
		} finally {
			server.stop(0);
		}
	}

	static class Pages extends com.quaderia.sdk.dependencies.v4.view.Silencio {
		final List<Integer> live = new ArrayList<Integer>();

		@Override
		public int Alohomora() {
			return 5;
		}

		@Override
		public Object Alohomora(ViewGroup container, int position) {
			View page = new View(container.getContext());
			page.setTag(position);
			container.addView(page);
			live.add(position);
			return page;
		}

		@Override
		public void Alohomora(ViewGroup container, Object object) {
			container.removeView((View) object);
			live.remove(((View) object).getTag());
		}

		@Override
		public boolean Alohomora(View view, Object object) {
			return view == object;
		}
	}

	private static void touch(ViewPager pager, long downTime, long time, int action, float x) {
		pager.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 50, 0));
	}

	@Test
	public void pagerKeepsNeighbourPagesAndPagesBySwipe() {
		ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
		Pages pages = new Pages();
		List<Integer> selected = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new ViewPager.Prior_Incantato() {
			public void Alohomora(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void Orchideous(int position) {
				selected.add(position);
			}

			public void Alohomora(int state) {
			}
		});
		pager.setAdapter(pages);
		pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 100, 100);
		assertEquals(List.of(0, 1), pages.live);

		pager.setCurrentItem(2, false);
		assertEquals(200, pager.getScrollX());
		assertEquals(List.of(1, 2, 3), pages.live);

		long t = SystemClock.uptimeMillis();
		touch(pager, t, t, MotionEvent.ACTION_DOWN, 80);
		touch(pager, t, t + 10, MotionEvent.ACTION_MOVE, 50);
		touch(pager, t, t + 20, MotionEvent.ACTION_MOVE, 20);
		touch(pager, t, t + 30, MotionEvent.ACTION_UP, 20);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		pager.computeScroll();
		pager.computeScroll();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(300, pager.getScrollX());
		assertEquals(List.of(2, 3, 4), pages.live);
		assertEquals(List.of(2, 3), selected);
		assertNotNull(pager.getAdapter());
	}
}
