package com.quaderia.sdk.dependencies.animation.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * Animation; the platform's android.animation classes run it.
 */
public abstract class AnimatorCompat {
	/**
	 * Package-private so subclasses in this package reach the platform animator directly.
	 */
	final Animator animator;

	protected AnimatorCompat(Animator animator) {
		this.animator = animator;
	}

	/** The platform animator, ready to start. */
	Animator platform() {
		return animator;
	}

	/** Adds a listener told of the start and the end. */
	public void addListener(final AnimatorListenerCompat listener) {
		animator.addListener(adapter(this, listener));
	}

	public void setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	/** Starts the animation. */
	public void start() {
		// Goes through platform() so a subclass can apply pending settings, such as
		// ObjectAnimatorCompat's start delay, just before starting.
		platform().start();
	}

	public static AnimatorListenerAdapter adapter(final AnimatorCompat source, final AnimatorListenerCompat listener) {
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// With a null source, as ViewPropertyAnimatorCompat passes, each callback gets a
				// fresh wrapper of the platform animator.
				listener.onAnimationStart(source != null ? source : new AnimatorCompat(animation) {});
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd(source != null ? source : new AnimatorCompat(animation) {});
			}
		};
	}
}
