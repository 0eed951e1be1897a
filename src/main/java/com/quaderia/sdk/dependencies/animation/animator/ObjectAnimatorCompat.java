package com.quaderia.sdk.dependencies.animation.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Animates a property of an object; the platform's ObjectAnimator does the work. startDelay is
 * the start delay in milliseconds.
 */
public class ObjectAnimatorCompat extends ValueAnimatorCompat {
	/**
	 * Reaches the animator only in platform(), that is on start or when added to a set.
	 */
	public long startDelay;

	ObjectAnimatorCompat(ObjectAnimator animator) {
		super(animator);
	}

	public static ObjectAnimatorCompat ofFloat(Object target, String property, float... values) {
		return new ObjectAnimatorCompat(ObjectAnimator.ofFloat(target, property, values));
	}

	/** Sets the duration in milliseconds. */
	public ObjectAnimatorCompat withDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}

	@Override
	Animator platform() {
		// Set here so the latest startDelay value is used.
		animator.setStartDelay(startDelay);
		return animator;
	}
}
