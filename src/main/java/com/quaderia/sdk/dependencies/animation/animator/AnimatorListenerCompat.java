package com.quaderia.sdk.dependencies.animation.animator;

/**
 * Animation listener with empty callbacks to override.
 */
public abstract class AnimatorListenerCompat {
	/** The animation started. */
	public void onAnimationStart(AnimatorCompat animation) {
	}

	/** The animation ended. */
	public void onAnimationEnd(AnimatorCompat animation) {
	}
}
