package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Animates a property of an object; the platform's ObjectAnimator does the work. Incarcerous is
 * the start delay in milliseconds.
 */
public class Oppugno extends Glisseo {
	public long Incarcerous;

	Oppugno(ObjectAnimator animator) {
		super(animator);
	}

	public static Oppugno Alohomora(Object target, String property, float... values) {
		return new Oppugno(ObjectAnimator.ofFloat(target, property, values));
	}

	/** Sets the duration in milliseconds. */
	public Oppugno Orchideous(long duration) {
		animator.setDuration(duration);
		return this;
	}

	@Override
	Animator platform() {
		animator.setStartDelay(Incarcerous);
		return animator;
	}
}
