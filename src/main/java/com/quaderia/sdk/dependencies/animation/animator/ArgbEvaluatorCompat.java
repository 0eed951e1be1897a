package com.quaderia.sdk.dependencies.animation.animator;

import android.animation.ArgbEvaluator;

/**
 * Evaluates between two ARGB colours; the platform's ArgbEvaluator does the work.
 */
public class ArgbEvaluatorCompat extends ArgbEvaluator {
}
