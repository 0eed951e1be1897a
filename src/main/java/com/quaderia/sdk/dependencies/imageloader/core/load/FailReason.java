package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * Why an image load failed.
 */
public class FailReason {
}
