package com.quaderia.sdk.dependencies.imageloader.core;

import android.content.Context;

import com.quaderia.sdk.dependencies.imageloader.cache.disk.ExtendedFileCache;
import com.quaderia.sdk.dependencies.imageloader.cache.memory.MemoryCache;

import java.util.concurrent.Executor;

/**
 * Image loader configuration, filled in through its builder.
 */
public final class ImageLoaderConfiguration {
	final com.quaderia.sdk.dependencies.imageloader.core.download.BaseImageDownloader downloader;
	final com.quaderia.sdk.dependencies.imageloader.core.decode.BaseImageDecoder decoder;
	final DisplayOptions defaultDisplayOptions;
	final ExtendedFileCache diskCache;
	final MemoryCache memoryCache;
	final Executor taskExecutor;
	final Executor cachedImageTaskExecutor;

	/**
	 * Keeps only the builder's downloader, decoder, default options, caches and executors. The
	 * sizes, thread settings, file name generator and logging flag are not read here, and neither
	 * is the second parameter.
	 */
	public ImageLoaderConfiguration(Builder builder, byte unused) {
		downloader = builder.downloader;
		decoder = builder.decoder;
		defaultDisplayOptions = builder.defaultDisplayOptions;
		diskCache = builder.diskCache;
		memoryCache = builder.memoryCache;
		taskExecutor = builder.taskExecutor;
		cachedImageTaskExecutor = builder.cachedImageTaskExecutor;
	}

	/**
	 * applicationContext context, writeLogs write logs, downloader, decoder, defaultDisplayOptions
	 * default options, diskCache disk cache (diskCacheSize size, diskCacheFileCount file count,
	 * fileNameGenerator file names), memoryCache memory cache (memoryCacheSize size,
	 * denyMultipleSizesInMemory one size per image), taskExecutor and cachedImageTaskExecutor
	 * executors for new and disk-cached images (customExecutor, customCachedImageExecutor: supplied
	 * by the caller; threadPoolSize threads, threadPriority priority, queueProcessingType order).
	 */
	public static class Builder {
		public Context applicationContext;
		public boolean writeLogs;
		public com.quaderia.sdk.dependencies.imageloader.core.download.BaseImageDownloader downloader;
		public com.quaderia.sdk.dependencies.imageloader.core.decode.BaseImageDecoder decoder;
		public DisplayOptions defaultDisplayOptions;
		public ExtendedFileCache diskCache;
		public long diskCacheSize;
		public int diskCacheFileCount;
		public com.quaderia.sdk.dependencies.imageloader.cache.disk.naming.FileNameGenerator fileNameGenerator;
		public MemoryCache memoryCache;
		public int memoryCacheSize;
		public boolean denyMultipleSizesInMemory;
		public Executor taskExecutor;
		public Executor cachedImageTaskExecutor;
		public boolean customExecutor;
		public boolean customCachedImageExecutor;
		/**
		 * Default of three threads.
		 */
		public int threadPoolSize = 3;
		/**
		 * One below normal priority: 5 - 1 = 4.
		 */
		public int threadPriority = Thread.NORM_PRIORITY - 1;
		public QueueProcessingType queueProcessingType = QueueProcessingType.FIFO;

		public Builder(Context context) {
			// Keeps the application context rather than the one passed in, so the builder does not
			// hold on to an activity.
			applicationContext = context.getApplicationContext();
		}
	}
}
