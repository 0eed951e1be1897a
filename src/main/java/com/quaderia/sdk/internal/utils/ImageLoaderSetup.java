package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.os.ConditionVariable;

import com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.HashCodeFileNameGenerator;
import com.quaderia.sdk.dependencies.imageloader.core.download.SdkImageDownloader;
import com.quaderia.sdk.dependencies.imageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Builds the ImageLoaderConfiguration, and holds awaitInit callers until the work queued by init
 * has finished.
 */
public final class ImageLoaderSetup
{
	/**
	 * Starts open, so awaitInit returns at once unless init has closed it.
	 */
	static ConditionVariable gate = new ConditionVariable(true);
	
	/**
	 * Applies SDK settings (display options, downloader, 10000000-byte disk cache), then fills
	 * every field still unset with a default, in the order the steps below require.
	 */
	public static ImageLoaderConfiguration createConfig(Context context)
	{
		com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions.Builder imageOptionsBuilder = new com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions.Builder();

		// Images shown with the default options are kept in both the memory cache and the disk
		// cache.
		imageOptionsBuilder.cacheInMemory = true;
		imageOptionsBuilder.cacheOnDisk = true;
		
		com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions displayOptions = imageOptionsBuilder.build();

		// downloader and defaultDisplayOptions are set before the defaults below, so the null checks
		// at the end leave them unchanged.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		builder.writeLogs = true;
		builder.downloader = new SdkImageDownloader(context);
		builder.defaultDisplayOptions = displayOptions;
		
		if (builder.diskCache != null)
		{
			com.quaderia.sdk.dependencies.imageloader.utils.ImageLoaderLog.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// A positive size sends the disk cache setup below into the second branch, because the
		// first branch needs both size and file count at or below zero.
		builder.diskCacheSize = 10000000;

		// taskExecutor and cachedImageTaskExecutor each get a default when unset; a preset value
		// instead raises its flag (customExecutor, customCachedImageExecutor).
		if (builder.taskExecutor == null)
		{
			builder.taskExecutor = com.quaderia.sdk.dependencies.imageloader.core.ConfigurationDefaults.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.queueProcessingType);
		}
		else
		{
			builder.customExecutor = true;
		}
		if (builder.cachedImageTaskExecutor == null)
		{
			builder.cachedImageTaskExecutor = com.quaderia.sdk.dependencies.imageloader.core.ConfigurationDefaults.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.queueProcessingType);
		}
		else
		{
			builder.customCachedImageExecutor = true;
		}

		// A disk cache is built only when none was supplied. fileNameGenerator gets its default first
		// because both cache kinds take it.
		if (builder.diskCache == null)
		{
			if (builder.fileNameGenerator == null)
			{
				builder.fileNameGenerator = new HashCodeFileNameGenerator();
			}
			Context appContext = builder.applicationContext;
			com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator fileNameGenerator = builder.fileNameGenerator;
			long diskCacheSize = builder.diskCacheSize;
			int diskCacheFileCount = builder.diskCacheFileCount;

			// Called with false here and with true for the reserve directory below. Both use the
			// same uil-images sub-directory name.
			File cacheDir = com.quaderia.sdk.dependencies.imageloader.utils.StorageUtils.getCacheDirectory(appContext, false);
			// The cache files go in the uil-images sub-directory of the cache directory.
			File individualCacheDir = new File(cacheDir, "uil-images");
			// fall back to the base cache directory if the sub-directory can't be created
			if (!individualCacheDir.exists() && !individualCacheDir.mkdir())
			{
				individualCacheDir = cacheDir;
			}

			com.quaderia.sdk.dependencies.imageloader.cache.disk.ExtendedFileCache diskCache;
			if (diskCacheSize <= 0 && diskCacheFileCount <= 0)
			{
				File reserveCacheDir = com.quaderia.sdk.dependencies.imageloader.utils.StorageUtils.getCacheDirectory(appContext, true);
				diskCache = new com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.DefaultFileCache(reserveCacheDir, individualCacheDir, fileNameGenerator);
			}
			else
			{
				File reserveCacheDir = com.quaderia.sdk.dependencies.imageloader.utils.StorageUtils.getCacheDirectory(appContext, true);
				File individualReserveDir = new File(reserveCacheDir, "uil-images");
				// Same fallback as above: use the reserve base directory if the sub-directory
				// can't be created.
				File lruCacheDir = individualReserveDir.exists() || individualReserveDir.mkdir() ? individualReserveDir : reserveCacheDir;
				// The LRU cache gets both limits. With a size of 10000000 set above, it is bounded
				// by bytes.
				com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.lru.LruFileCache lruDiskCache = new com.quaderia.sdk.dependencies.imageloader.cache.disk.impl.lru.LruFileCache(lruCacheDir, fileNameGenerator, diskCacheSize, diskCacheFileCount);
				diskCache = lruDiskCache;
				// The non-reserve directory is kept on the LRU cache as reserveCacheDir.
				lruDiskCache.reserveCacheDir = individualCacheDir;
			}
			builder.diskCache = diskCache;
		}

		if (builder.memoryCache == null)
		{
			// A memory cache that is already set is kept as is.
			int memoryCacheSize = builder.memoryCacheSize;
			// Only zero selects the default, so a negative value passes through. For example, a
			// 256 MB heap limit gives 268435456 / 8 = 33554432.
			if (memoryCacheSize == 0)
			{
				memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			}

			builder.memoryCache = new com.quaderia.sdk.dependencies.imageloader.cache.memory.impl.LruMemoryCache(memoryCacheSize);
		}

		// Runs after memoryCache is set, so the wrapper encloses the final memory cache, whether it
		// was supplied or built as the default.
		if (builder.denyMultipleSizesInMemory)
		{
			builder.memoryCache = new com.quaderia.sdk.dependencies.imageloader.cache.memory.impl.FuzzyKeyMemoryCache(builder.memoryCache, new com.quaderia.sdk.dependencies.imageloader.utils.UriKeyComparator());
		}

		// These defaults apply only to fields still null, so the downloader and display options
		// set above are kept.
		if (builder.downloader == null)
		{
			builder.downloader = new com.quaderia.sdk.dependencies.imageloader.core.download.BaseImageDownloader(builder.applicationContext);
		}
		if (builder.decoder == null)
		{
			builder.decoder = new com.quaderia.sdk.dependencies.imageloader.core.decode.BaseImageDecoder(builder.writeLogs);
		}
		if (builder.defaultDisplayOptions == null)
		{
			builder.defaultDisplayOptions = new com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions.Builder().build();
		}
		
		return new ImageLoaderConfiguration(builder, (byte) 0);
	}

	public static void init(Context context)
	{
		// The gate is closed only when ImageLoader.getInstance().isInited() is false; otherwise
		// awaitInit does not block.
		if (!com.quaderia.sdk.dependencies.imageloader.core.ImageLoader.getInstance().isInited())
		{
			// The gate is closed before the task is queued. If closed afterwards, a fast task's
			// open() could come first and leave the gate closed for good.
			gate.close();
			com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new ImageLoaderInitTask(context));
		}
	}

	/**
	 * Returns the loader after any pending setup has finished or failed; the gate opens in either
	 * case.
	 */
	public static com.quaderia.sdk.dependencies.imageloader.core.ImageLoader awaitInit()
	{
		// Blocks the calling thread until the gate is opened again, and returns at once if it is
		// already open.
		gate.block();
		
		return com.quaderia.sdk.dependencies.imageloader.core.ImageLoader.getInstance();
	}
}
