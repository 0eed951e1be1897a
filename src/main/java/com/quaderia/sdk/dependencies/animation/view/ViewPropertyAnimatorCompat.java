/*
 * Wraps the ViewPropertyAnimator of one view, and each setter returns this wrapper so calls chain.
 * Each setter forwards to the platform animator. There is no start method, because the platform
 * animator starts on its own once properties are queued.
 */
package com.quaderia.sdk.dependencies.animation.view;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Animates properties of one view; the platform's ViewPropertyAnimator does the work.
 */
public final class ViewPropertyAnimatorCompat {
	private final ViewPropertyAnimator animator;

	private ViewPropertyAnimatorCompat(ViewPropertyAnimator animator) {
		this.animator = animator;
	}

	/**
	 * animate() hands back the given view's own property animator, so every call on the wrapper
	 * drives that view.
	 */
	public static ViewPropertyAnimatorCompat animate(View view) {
		return new ViewPropertyAnimatorCompat(view.animate());
	}

	/** Duration in milliseconds. */
	public ViewPropertyAnimatorCompat setDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/** Start delay in milliseconds. */
	public ViewPropertyAnimatorCompat setStartDelay(long delay) {
		animator.setStartDelay(delay);
		return this;
	}

	public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public ViewPropertyAnimatorCompat setListener(com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat listener) {
		// Passing null as the source makes the adapter wrap the platform Animator in a fresh
		// AnimatorCompat for each start and end callback. The platform keeps only this listener
		// and replaces any set earlier.
		animator.setListener(com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat.adapter(null, listener));
		return this;
	}

	public ViewPropertyAnimatorCompat translationX(float translationX) {
		animator.translationX(translationX);
		return this;
	}

	public ViewPropertyAnimatorCompat translationY(float translationY) {
		animator.translationY(translationY);
		return this;
	}

	public ViewPropertyAnimatorCompat scaleX(float scaleX) {
		animator.scaleX(scaleX);
		return this;
	}

	public ViewPropertyAnimatorCompat scaleY(float scaleY) {
		animator.scaleY(scaleY);
		return this;
	}

	public ViewPropertyAnimatorCompat alpha(float alpha) {
		animator.alpha(alpha);
		return this;
	}
}
