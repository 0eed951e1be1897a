package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * Animation; the platform's android.animation classes run it.
 */
public abstract class Alohomora_2 {
	final Animator animator;

	protected Alohomora_2(Animator animator) {
		this.animator = animator;
	}

	/** The platform animator, ready to start. */
	Animator platform() {
		return animator;
	}

	/** Adds a listener told of the start and the end. */
	public void Alohomora(final Orchideous listener) {
		animator.addListener(adapter(this, listener));
	}

	public void Alohomora(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	/** Starts the animation. */
	public void Alohomora() {
		platform().start();
	}

	public static AnimatorListenerAdapter adapter(final Alohomora_2 source, final Orchideous listener) {
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.Alohomora(source != null ? source : new Alohomora_2(animation) {});
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.Orchideous(source != null ? source : new Alohomora_2(animation) {});
			}
		};
	}
}
