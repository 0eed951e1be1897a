/*
 * A lazily created singleton holds one configuration, set by the first init. loadImage picks an
 * executor by whether the disk cache already has the file and runs load on it. It then posts
 * either the displayed bitmap or a failure to the main thread. loadImageSync runs the same load on
 * the calling thread. Memory entries are keyed by URI and size, disk files by URI alone.
 */
package com.quaderia.sdk.dependencies.imageloader.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.load.ImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.load.FailReason;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Image loader: takes a load from the memory cache, else from the disk cache, else downloads it
 * (keeping it on disk), decodes it for the load's size and hands the bitmap to the load's view and
 * listener on the main thread.
 */
public final class ImageLoader {
	/**
	 * volatile so a thread that sees a non-null value under the double-checked locking in
	 * getInstance also sees the fully built object.
	 */
	private static volatile ImageLoader instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each load reads this once into a local, so one load uses a single configuration throughout.
	 */
	private volatile ImageLoaderConfiguration configuration;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/** Initializes the loader once; later calls keep the first configuration. */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (this.configuration == null) {
			this.configuration = configuration;
		}
	}

	/** Whether the loader is initialized. */
	public boolean isInited() {
		return configuration != null;
	}

	/** Starts each load of the list. */
	public void loadImages(List loads) {
		for (Object load : loads) {
			loadImage((ImageLoad) load);
		}
	}

	/** Starts the load; its view and listener get the result on the main thread. */
	public void loadImage(final ImageLoad load) {
		final ImageLoaderConfiguration config = configuration;
		final DisplayOptions options = load.options != null ? load.options : config.defaultDisplayOptions;
		// Checked when the load is submitted: images already on disk go to cachedImageTaskExecutor
		// and the rest to taskExecutor, so disk reads and downloads queue separately.
		boolean onDisk = config.diskCache.getFile(load.image.uri).exists();
		(onDisk ? config.cachedImageTaskExecutor : config.taskExecutor).execute(new Runnable() {
			@Override
			public void run() {
				// A one-element array lets load report back to this runnable where the bitmap came
				// from.
				final com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom[] from = new com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom[1];
				try {
					deliver(load, options, load(config, load, options, from), from[0]);
				} catch (final IOException | RuntimeException e) {
					// Any IOException or RuntimeException, including an image that can't be
					// decoded, becomes onLoadingFailed on the main thread; the view is left as it
					// was.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (load.listener != null) {
								load.listener.onLoadingFailed(load.image.uri, load.view, new FailReason());
							}
						}
					});
				}
			}
		});
	}

	/** Loads on the calling thread; null if the load fails. */
	public Bitmap loadImageSync(NonViewImageLoad load) {
		ImageLoaderConfiguration config = configuration;
		try {
			return load(config, load, load.options != null ? load.options : config.defaultDisplayOptions, new com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom[1]);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private void deliver(final ImageLoad load, final DisplayOptions options, final Bitmap bitmap, final com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom from) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The view gets the bitmap before the listener runs, both on the main thread. A
				// load without a view reaches only its listener.
				if (load.view != null) {
					options.displayer.display(bitmap, load.view);
				}
				if (load.listener != null) {
					load.listener.onLoadingComplete(load.image.uri, load.view, bitmap, from);
				}
			}
		});
	}

	private static Bitmap load(ImageLoaderConfiguration config, ImageLoad load, DisplayOptions options, com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom[] from) throws IOException {
		String uri = load.image.uri;
		// Example: uri img.png at 200x100 gives the key img.png_200x100, so each size is cached
		// separately in memory while all sizes share one disk file.
		String key = uri + "_" + load.width() + "x" + load.height();
		Bitmap bitmap = options.cacheInMemory ? config.memoryCache.get(key) : null;
		if (bitmap != null) {
			from[0] = com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.MEMORY_CACHE;
			return bitmap;
		}
		File file = config.diskCache.getFile(uri);
		byte[] data;
		// A file already on disk is read without any network access. Otherwise the download is
		// read fully and saved to disk only when cacheOnDisk is set.
		if (file.exists()) {
			from[0] = com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.DISK_CACHE;
			data = read(new FileInputStream(file));
		} else {
			from[0] = com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom.NETWORK;
			data = read(config.downloader.getStream(uri));
			if (options.cacheOnDisk) {
				config.diskCache.save(uri, new ByteArrayInputStream(data), null);
			}
		}
		// The whole image is held as bytes because the decoder reads it twice, once for bounds and
		// once for pixels.
		bitmap = config.decoder.decode(data, load.width(), load.height(), load.scaleType, options.decodingOptions);
		// A null decode becomes an IOException, so it takes the same failure path as a read error.
		if (bitmap == null) {
			throw new IOException("Image can't be decoded [" + uri + "]");
		}
		if (options.cacheInMemory) {
			config.memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Copies in 32 KB chunks; the finally block closes the stream even when copying
			// throws.
			com.quaderia.sdk.dependencies.imageloader.utils.IoUtils.copyStream(in, out, null, 32 * 1024);
		} finally {
			com.quaderia.sdk.dependencies.imageloader.utils.IoUtils.closeSilently(in);
		}
		return out.toByteArray();
	}
}
