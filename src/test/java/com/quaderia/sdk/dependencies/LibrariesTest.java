/*
 * Exercises three bundled libraries directly: the event bus, the image loader with its disk and
 * memory caches, and the ViewPager. The bus test checks delivery by parameter type and that
 * unregistering stops it. The image test serves one PNG from a local JDK HttpServer and loads it
 * three times, so the reported source moves from network to disk cache to memory cache while the
 * server counts one download. The pager test lays out a 100-pixel pager over five pages, then
 * drives a swipe with synthetic touch events and checks which pages stay alive.
 */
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

import com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.DefaultFileCache;
import com.quaderia.sdk.dependencies.imageloader.core.ImageLoaderConfiguration;
import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.imageloader.core.QueueProcessingType;
import com.quaderia.sdk.dependencies.imageloader.core.ImageLoader;
import com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions;
import com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;
import com.quaderia.sdk.dependencies.events.bus.Subscribe;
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

	/**
	 * Public and static so the bus can call its subscriber method; got records each event it
	 * receives.
	 */
	public static class Listener {
		final List<Object> got = new ArrayList<Object>();

		@Subscribe
		public void onNumber(Number event) {
			got.add(event);
		}
	}

	@Test
	public void busDeliversByEventTypeUntilUnregistered() {
		com.quaderia.sdk.dependencies.events.bus.EventBus bus = new com.quaderia.sdk.dependencies.events.bus.EventBus(
				com.quaderia.sdk.dependencies.events.bus.ThreadEnforcer.ANY, "test");
		Listener listener = new Listener();
		bus.register(listener);
		// The autoboxed Integer reaches onNumber(Number), so a subscriber also hears subtypes of
		// its parameter type; the String matches no subscriber.
		bus.post(7);
		bus.post("not a number");
		bus.unregister(listener);
		// After unregistering, even an event of a matching type is not delivered.
		bus.post(8L);
		assertEquals(List.of(7), listener.got);
	}

	static class Result extends SimpleImageLoadingListener {
		/**
		 * Set to a LoadedFrom on success or a FailReason on failure; null while the load is
		 * pending.
		 */
		Object from;

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom loadedFrom) {
			from = loadedFrom;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, com.quaderia.sdk.dependencies.imageloader.core.load.FailReason failReason) {
			from = failReason;
		}
	}

	/**
	 * Requests a 10 by 10 image with CROP scaling, disk caching always on and memory caching per
	 * the flag, then polls up to 500 times 10 ms, about 5 seconds, idling the main looper so
	 * callbacks posted there run; returns null on timeout.
	 */
	private static Object load(String uri, boolean inMemory) throws InterruptedException {
		DisplayOptions.Builder options = new DisplayOptions.Builder();
		options.cacheInMemory = inMemory;
		options.cacheOnDisk = true;
		NonViewImageLoad load = new NonViewImageLoad(new ImageSource.Builder(uri).build(), 10, 10,
				com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);
		load.options = options.build();
		Result result = new Result();
		load.listener = result;
		ImageLoader.getInstance().loadImage(load);
		for (int i = 0; i < 500 && result.from == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result.from;
	}

	@Test
	public void imageLoaderDownloadsOnceThenServesFromDiskAndMemory() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 RGB image encoded as PNG in memory becomes the response body.
		ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		AtomicInteger downloads = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/image.png");
			if (found) {
				downloads.incrementAndGet();
			}
			// A length of -1 sends the 404 with no body; the 200 declares the exact PNG size.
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
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
			builder.downloader = new com.quaderia.sdk.dependencies.imageloader.core.download.SdkImageDownloader(context);
			builder.decoder = new com.quaderia.sdk.dependencies.imageloader.core.decode.BaseImageDecoder(false);
			// This generator names each cached file by the URI's hashCode, which is why the test
			// can look the file up with uri.hashCode().
			builder.diskCache = new DefaultFileCache(dir, null, new com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.HashCodeFileNameGenerator());
			// The memory cache limit is 1 << 20, that is 1048576.
			builder.memoryCache = new com.quaderia.sdk.dependencies.imageloader.cache.memory.impl.LruMemoryCache(1 << 20);
			// One executor with two threads in FIFO order serves both fresh and cached loads.
			builder.taskExecutor = builder.cachedImageTaskExecutor = com.quaderia.sdk.dependencies.imageloader.core.ConfigurationDefaults.createExecutor(2, Thread.NORM_PRIORITY, QueueProcessingType.FIFO);
			builder.defaultDisplayOptions = new DisplayOptions.Builder().build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration(builder, (byte) 0));

			String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
			// With the memory cache off, the first load comes from the network and is written to
			// disk.
			assertEquals(com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.NETWORK, load(uri, false));
			assertTrue(new File(dir, String.valueOf(uri.hashCode())).exists());
			// The second load finds the file on disk and, with memory caching on, keeps the
			// bitmap, so the third load comes from memory and the server counts a single download.
			assertEquals(com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.DISK_CACHE, load(uri, true));
			assertEquals(com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.MEMORY_CACHE, load(uri, true));
			assertEquals(1, downloads.get());
			// The path becomes /missing.png, which the server answers with 404, so the listener
			// receives a FailReason.
			assertTrue(load(uri.replace("image", "missing"), true) instanceof com.quaderia.sdk.dependencies.imageloader.core.load.FailReason);
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Five pages; live holds the positions whose views are currently attached, in the order they
	 * were added.
	 */
	static class Pages extends com.quaderia.sdk.dependencies.v4.view.PagerAdapter {
		final List<Integer> live = new ArrayList<Integer>();

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = new View(container.getContext());
			page.setTag(position);
			container.addView(page);
			live.add(position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, Object object) {
			container.removeView((View) object);
			// getTag returns Object, so List.remove(Object) removes the position by value, not by
			// index.
			live.remove(((View) object).getTag());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own views, so identity decides.
			return view == object;
		}
	}

	private static void touch(ViewPager pager, long downTime, long time, int action, float x) {
		// Every event shares the gesture's down time, at y = 50 with no meta state.
		pager.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 50, 0));
	}

	@Test
	public void pagerKeepsNeighbourPagesAndPagesBySwipe() {
		ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
		Pages pages = new Pages();
		List<Integer> selected = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				selected.add(position);
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setAdapter(pages);
		pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 100, 100);
		// After layout only the first page and its neighbour exist.
		assertEquals(List.of(0, 1), pages.live);

		pager.setCurrentItem(2, false);
		// Scroll is item times width: 2 × 100 = 200; pages 1 to 3 stay, page 0 is destroyed.
		assertEquals(200, pager.getScrollX());
		assertEquals(List.of(1, 2, 3), pages.live);

		long t = SystemClock.uptimeMillis();
		// The finger moves from x = 80 to x = 20 in 30 ms, a 60-pixel drag to the left, and lifts
		// there.
		touch(pager, t, t, MotionEvent.ACTION_DOWN, 80);
		touch(pager, t, t + 10, MotionEvent.ACTION_MOVE, 50);
		touch(pager, t, t + 20, MotionEvent.ACTION_MOVE, 20);
		touch(pager, t, t + 30, MotionEvent.ACTION_UP, 20);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// Each computeScroll advances the settling scroll; after the idle second they bring it to
		// its final position.
		pager.computeScroll();
		pager.computeScroll();
		assertEquals(3, pager.getCurrentItem());
		// 3 × 100 = 300; pages 2 to 4 stay, and selected holds 2 from setCurrentItem and 3 from
		// the swipe.
		assertEquals(300, pager.getScrollX());
		assertEquals(List.of(2, 3, 4), pages.live);
		assertEquals(List.of(2, 3), selected);
		assertNotNull(pager.getAdapter());
	}
}
