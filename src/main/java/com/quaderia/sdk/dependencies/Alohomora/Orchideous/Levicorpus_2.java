package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

import android.content.Context;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.ExtendedFileCache;
import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.MemoryCache;

import java.util.concurrent.Executor;

/**
 * Image loader configuration, filled in through its builder.
 */
public final class Levicorpus_2 {
	final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Alohomora_2 Imperio;
	final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous.Alohomora_2 Aparecium;
	final Tergeo_2 Conjunctivitis;
	final ExtendedFileCache Mobilicorpus;
	final MemoryCache Pack;
	final Executor Tergeo;
	final Executor Flipendo;

	public Levicorpus_2(Alohomora_2 builder, byte unused) {
		Imperio = builder.Imperio;
		Aparecium = builder.Aparecium;
		Conjunctivitis = builder.Conjunctivitis;
		Mobilicorpus = builder.Mobilicorpus;
		Pack = builder.Pack;
		Tergeo = builder.Tergeo;
		Flipendo = builder.Flipendo;
	}

	/**
	 * Orchideous context, Protego write logs, Imperio downloader, Aparecium decoder, Conjunctivitis
	 * default options, Mobilicorpus disk cache (Oppugno size, Erecto file count, Sectumsempra file
	 * names), Pack memory cache (Silencio_2 size, Incendio one size per image), Tergeo and Flipendo
	 * executors for new and disk-cached images (Levicorpus, Prior_Incantato: supplied by the
	 * caller; Ennervate threads, Incarcerous priority, Reducio order).
	 */
	public static class Alohomora_2 {
		public Context Orchideous;
		public boolean Protego;
		public com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Alohomora_2 Imperio;
		public com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous.Alohomora_2 Aparecium;
		public Tergeo_2 Conjunctivitis;
		public ExtendedFileCache Mobilicorpus;
		public long Oppugno;
		public int Erecto;
		public com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Alohomora_2 Sectumsempra;
		public MemoryCache Pack;
		public int Silencio_2;
		public boolean Incendio;
		public Executor Tergeo;
		public Executor Flipendo;
		public boolean Levicorpus;
		public boolean Prior_Incantato;
		public int Ennervate = 3;
		public int Incarcerous = Thread.NORM_PRIORITY - 1;
		public QueueProcessingType Reducio = QueueProcessingType.FIFO;

		public Alohomora_2(Context context) {
			Orchideous = context.getApplicationContext();
		}
	}
}
