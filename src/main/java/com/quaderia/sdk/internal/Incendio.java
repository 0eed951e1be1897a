package com.quaderia.sdk.internal;

import com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous;

/**
 * Creates the single process-wide bus once at class load; every caller of Alohomora() shares it.
 */
public final class Incendio {
	 public static Orchideous Alohomora() {
        return BUS;
    }

    static Orchideous BUS;
    static {
        BUS = new Orchideous(com.quaderia.sdk.dependencies.Tergeo.Alohomora.Oppugno.Alohomora, "Xplode bus");
    }
}
