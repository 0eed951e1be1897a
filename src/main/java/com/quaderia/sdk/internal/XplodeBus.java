package com.quaderia.sdk.internal;

import com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous;

/**
 * Creates the single process-wide bus once at class load; every caller of bus() shares it.
 */
public final class XplodeBus {
	 public static Orchideous bus() {
        return BUS;
    }

    static Orchideous BUS;
    static {
        BUS = new Orchideous(com.quaderia.sdk.dependencies.Tergeo.Alohomora.Oppugno.Alohomora, "Xplode bus");
    }
}
