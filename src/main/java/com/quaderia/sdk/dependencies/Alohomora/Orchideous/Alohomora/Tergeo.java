package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

/**
 * Why an image load failed.
 */
public class Tergeo {
}
