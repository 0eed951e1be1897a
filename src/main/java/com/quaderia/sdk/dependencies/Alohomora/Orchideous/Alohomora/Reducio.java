package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

/**
 * Where a loaded bitmap came from: Alohomora the network, Orchideous the disk cache, Tergeo the
 * memory cache.
 */
public enum Reducio {
	Alohomora, Orchideous, Tergeo
}
