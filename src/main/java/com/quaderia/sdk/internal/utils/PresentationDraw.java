package com.quaderia.sdk.internal.utils;

/**
 * Created before each presentation draw; its callers use no member of it.
 */
public final class PresentationDraw {
}
