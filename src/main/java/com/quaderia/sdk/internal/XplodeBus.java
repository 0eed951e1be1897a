/*
 * Holds one process-wide EventBus, created at class load with ThreadEnforcer.ANY, that SDK classes
 * post to and subscribe on.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.dependencies.events.bus.EventBus;

public final class XplodeBus {
	 public static EventBus bus() {
        return BUS;
    }

    static EventBus BUS;
    static {
        BUS = new EventBus(com.quaderia.sdk.dependencies.events.bus.ThreadEnforcer.ANY, "Xplode bus");
    }
}
