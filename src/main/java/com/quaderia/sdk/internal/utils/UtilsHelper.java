package com.quaderia.sdk.internal.utils;

/**
 * The helper object XplodeCore holds and hands out; its callers use no member of it.
 */
public final class UtilsHelper {
}
