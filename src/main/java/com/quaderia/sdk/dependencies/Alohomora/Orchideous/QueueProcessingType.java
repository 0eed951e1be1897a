package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

/**
 * Order in which queued image loads run.
 */
public enum QueueProcessingType {
	FIFO
}
