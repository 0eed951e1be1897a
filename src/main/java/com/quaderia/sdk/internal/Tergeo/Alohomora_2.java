package com.quaderia.sdk.internal.Tergeo;

/**
 * Unchecked exception carrying only a message, with no cause attached.
 */
public final class Alohomora_2 extends RuntimeException {
    public Alohomora_2(String message) {
        super(message);
    }
}
