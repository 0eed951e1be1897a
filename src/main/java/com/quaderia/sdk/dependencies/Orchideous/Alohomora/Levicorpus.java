package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

import android.animation.ArgbEvaluator;

/**
 * Evaluates between two ARGB colours; the platform's ArgbEvaluator does the work.
 */
public class Levicorpus extends ArgbEvaluator {
}
