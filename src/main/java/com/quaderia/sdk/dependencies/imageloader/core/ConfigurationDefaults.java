package com.quaderia.sdk.dependencies.imageloader.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default parts of the image loader configuration.
 */
public final class ConfigurationDefaults {
	private static final AtomicInteger poolNumber = new AtomicInteger(1);

	private ConfigurationDefaults() {
	}

	/** A pool of the given size whose threads run at the given priority, taking tasks in order. */
	public static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueProcessingType type) {
		// Threads are named like uil-pool-1-thread-1, then uil-pool-1-thread-2. Each pool takes
		// the next pool number.
		final String prefix = "uil-pool-" + poolNumber.getAndIncrement() + "-thread-";
		return Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			private final AtomicInteger threadNumber = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, prefix + threadNumber.getAndIncrement());
				// Daemon threads do not keep the process alive on their own.
				thread.setDaemon(true);
				thread.setPriority(threadPriority);
				return thread;
			}
		});
	}
}
