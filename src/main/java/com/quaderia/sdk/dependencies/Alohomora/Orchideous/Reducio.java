package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Incendio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Prior_Incantato;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Tergeo;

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
public final class Reducio {
	private static volatile Reducio instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile Levicorpus_2 configuration;

	private Reducio() {
	}

	public static Reducio Tergeo() {
		if (instance == null) {
			synchronized (Reducio.class) {
				if (instance == null) {
					instance = new Reducio();
				}
			}
		}
		return instance;
	}

	/** Initializes the loader once; later calls keep the first configuration. */
	public synchronized void Alohomora(Levicorpus_2 configuration) {
		if (this.configuration == null) {
			this.configuration = configuration;
		}
	}

	/** Whether the loader is initialized. */
	public boolean Alohomora() {
		return configuration != null;
	}

	/** Starts each load of the list. */
	public void Alohomora(List loads) {
		for (Object load : loads) {
			Alohomora((Prior_Incantato) load);
		}
	}

	/** Starts the load; its view and listener get the result on the main thread. */
	public void Alohomora(final Prior_Incantato load) {
		final Levicorpus_2 config = configuration;
		final Tergeo_2 options = load.Orchideous != null ? load.Orchideous : config.Conjunctivitis;
		boolean onDisk = config.Mobilicorpus.getFile(load.image.uri).exists();
		(onDisk ? config.Flipendo : config.Tergeo).execute(new Runnable() {
			@Override
			public void run() {
				final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio[] from = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio[1];
				try {
					deliver(load, options, load(config, load, options, from), from[0]);
				} catch (final IOException | RuntimeException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (load.Flipendo != null) {
								load.Flipendo.Alohomora(load.image.uri, load.view, new Tergeo());
							}
						}
					});
				}
			}
		});
	}

	/** Loads on the calling thread; null if the load fails. */
	public Bitmap Orchideous(Incendio load) {
		Levicorpus_2 config = configuration;
		try {
			return load(config, load, load.Orchideous != null ? load.Orchideous : config.Conjunctivitis, new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio[1]);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private void deliver(final Prior_Incantato load, final Tergeo_2 options, final Bitmap bitmap, final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio from) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (load.view != null) {
					options.Imperio.display(bitmap, load.view);
				}
				if (load.Flipendo != null) {
					load.Flipendo.Alohomora(load.image.uri, load.view, bitmap, from);
				}
			}
		});
	}

	private static Bitmap load(Levicorpus_2 config, Prior_Incantato load, Tergeo_2 options, com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio[] from) throws IOException {
		String uri = load.image.uri;
		String key = uri + "_" + load.width() + "x" + load.height();
		Bitmap bitmap = options.Incarcerous ? config.Pack.get(key) : null;
		if (bitmap != null) {
			from[0] = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Tergeo;
			return bitmap;
		}
		File file = config.Mobilicorpus.getFile(uri);
		byte[] data;
		if (file.exists()) {
			from[0] = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Orchideous;
			data = read(new FileInputStream(file));
		} else {
			from[0] = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio.Alohomora;
			data = read(config.Imperio.getStream(uri));
			if (options.Incendio) {
				config.Mobilicorpus.save(uri, new ByteArrayInputStream(data), null);
			}
		}
		bitmap = config.Aparecium.decode(data, load.width(), load.height(), load.scaleType, options.Silencio);
		if (bitmap == null) {
			throw new IOException("Image can't be decoded [" + uri + "]");
		}
		if (options.Incarcerous) {
			config.Pack.put(key, bitmap);
		}
		return bitmap;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			com.quaderia.sdk.dependencies.Alohomora.Tergeo.Tergeo.Alohomora(in, out, null, 32 * 1024);
		} finally {
			com.quaderia.sdk.dependencies.Alohomora.Tergeo.Tergeo.Alohomora(in);
		}
		return out.toByteArray();
	}
}
