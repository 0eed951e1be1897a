package com.quaderia.stub;

import java.io.File;

/**
 * Stand-in for the native game's side in Java: loads the host library (stubs/native/xplode_host.c,
 * built into target/native/) from the class loader the SDK runs in, so that the native methods of
 * XplodeNativeListener bind to it, and hands back the calls it recorded.
 */
public final class NativeHost {
    static {
        System.load(new File("target/native/" + System.mapLibraryName("xplode_host")).getAbsolutePath());
    }

    private NativeHost() {
    }

    /** The calls the SDK made into native code, one line each, e.g. "promotionNativeEvent(grid,4)". */
    public static native String calls();
}
