package com.quaderia.sdk.dependencies.imageloader.core;

/**
 * Order in which queued image loads run.
 */
public enum QueueProcessingType {
	/**
	 * The only order, and the builder's default.
	 */
	FIFO
}
