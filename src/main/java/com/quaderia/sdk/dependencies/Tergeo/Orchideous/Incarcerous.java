package com.quaderia.sdk.dependencies.Tergeo.Orchideous;

/**
 * Marks an entry type of the queues.
 */
public interface Incarcerous {
}
