package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.os.ConditionVariable;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Orchideous;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Tergeo;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Levicorpus_2;

import java.io.File;

/**
 * Builds the Levicorpus_2 configuration, and holds awaitInit callers until the work queued by init
 * has finished.
 */
public final class Silencio
{
	/**
	 * Starts open, so awaitInit returns at once unless init has closed it.
	 */
	static ConditionVariable gate = new ConditionVariable(true);
	
	public static Levicorpus_2 createConfig(Context context)
	{
		com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora_2 imageOptionsBuilder = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora_2();

		imageOptionsBuilder.Incarcerous = true;
		imageOptionsBuilder.Incendio = true;
		
		com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2 displayOptions = imageOptionsBuilder.Alohomora();

		// Imperio and Conjunctivitis are set before the defaults below, so the null checks at the
		// end leave them unchanged.
		Levicorpus_2.Alohomora_2 builder = new Levicorpus_2.Alohomora_2(context);
		builder.Protego = true;
		builder.Imperio = new Tergeo(context);
		builder.Conjunctivitis = displayOptions;
		
		if (builder.Mobilicorpus != null)
		{
			com.quaderia.sdk.dependencies.Alohomora.Tergeo.Flipendo.Tergeo("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// A positive size sends the disk cache setup below into the second branch, because the
		// first branch needs both size and file count at or below zero.
		builder.Oppugno = 10000000;

		// Tergeo and Flipendo each get a default when unset; a preset value instead raises its
		// flag (Levicorpus, Prior_Incantato).
		if (builder.Tergeo == null)
		{
			builder.Tergeo = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora_2.Alohomora(builder.Ennervate, builder.Incarcerous, builder.Reducio);
		}
		else
		{
			builder.Levicorpus = true;
		}
		if (builder.Flipendo == null)
		{
			builder.Flipendo = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora_2.Alohomora(builder.Ennervate, builder.Incarcerous, builder.Reducio);
		}
		else
		{
			builder.Prior_Incantato = true;
		}

		// A disk cache is built only when none was supplied. Sectumsempra gets its default first
		// because both cache kinds take it.
		if (builder.Mobilicorpus == null)
		{
			if (builder.Sectumsempra == null)
			{
				builder.Sectumsempra = new Orchideous();
			}
			Context appContext = builder.Orchideous;
			com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Alohomora_2 fileNameGenerator = builder.Sectumsempra;
			long diskCacheSize = builder.Oppugno;
			int diskCacheFileCount = builder.Erecto;

			// Called with false here and with true for the reserve directory below. Both use the
			// same uil-images sub-directory name.
			File cacheDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, false);
			File individualCacheDir = new File(cacheDir, "uil-images");
			// fall back to the base cache directory if the sub-directory can't be created
			if (!individualCacheDir.exists() && !individualCacheDir.mkdir())
			{
				individualCacheDir = cacheDir;
			}

			com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.ExtendedFileCache diskCache;
			if (diskCacheSize <= 0 && diskCacheFileCount <= 0)
			{
				File reserveCacheDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, true);
				diskCache = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.DefaultFileCache(reserveCacheDir, individualCacheDir, fileNameGenerator);
			}
			else
			{
				File reserveCacheDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, true);
				File individualReserveDir = new File(reserveCacheDir, "uil-images");
				// Same fallback as above: use the reserve base directory if the sub-directory
				// can't be created.
				File lruCacheDir = individualReserveDir.exists() || individualReserveDir.mkdir() ? individualReserveDir : reserveCacheDir;
				com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.Alohomora.Flipendo lruDiskCache = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.Alohomora.Flipendo(lruCacheDir, fileNameGenerator, diskCacheSize, diskCacheFileCount);
				diskCache = lruDiskCache;
				// The non-reserve directory is kept on the LRU cache as Tergeo_3.
				lruDiskCache.Tergeo_3 = individualCacheDir;
			}
			builder.Mobilicorpus = diskCache;
		}

		if (builder.Pack == null)
		{
			int memoryCacheSize = builder.Silencio_2;
			// Only zero selects the default, so a negative value passes through. For example, a
			// 256 MB heap limit gives 268435456 / 8 = 33554432.
			if (memoryCacheSize == 0)
			{
				memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			}

			builder.Pack = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora.Orchideous(memoryCacheSize);
		}

		// Runs after Pack is set, so the wrapper encloses the final memory cache, whether it was
		// supplied or built as the default.
		if (builder.Incendio)
		{
			builder.Pack = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora.Alohomora_2(builder.Pack, new com.quaderia.sdk.dependencies.Alohomora.Tergeo.Prior_Incantato());
		}

		if (builder.Imperio == null)
		{
			builder.Imperio = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Alohomora_2(builder.Orchideous);
		}
		if (builder.Aparecium == null)
		{
			builder.Aparecium = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous.Alohomora_2(builder.Protego);
		}
		if (builder.Conjunctivitis == null)
		{
			builder.Conjunctivitis = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora_2().Alohomora();
		}
		
		return new Levicorpus_2(builder, (byte) 0);
	}

	public static void Orchideous(Context context)
	{
		// The gate is closed only when Reducio.Tergeo().Alohomora() is false; otherwise awaitInit
		// does not block.
		if (!com.quaderia.sdk.dependencies.Alohomora.Orchideous.Reducio.Tergeo().Alohomora())
		{
			gate.close();
			com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Alohomora(new Oppugno(context));
		}
	}

	public static com.quaderia.sdk.dependencies.Alohomora.Orchideous.Reducio Alohomora()
	{
		// Blocks the calling thread until the gate is opened again, and returns at once if it is
		// already open.
		gate.block();
		
		return com.quaderia.sdk.dependencies.Alohomora.Orchideous.Reducio.Tergeo();
	}
}
