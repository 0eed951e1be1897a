/*
 * Wraps a platform ValueAnimator, made through ofInt or ofObject, and keeps its latest animated
 * fraction in a public field. Update listeners get this wrapper rather than the platform animator.
 * Duration, cancel and the current value pass straight through.
 */
package com.quaderia.sdk.dependencies.animation.animator;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * Animates a value; the platform's ValueAnimator does the work. animatedFraction is the fraction reached.
 */
public class ValueAnimatorCompat extends AnimatorCompat {

	/** Told of each new value. */
	public interface UpdateListener {
		void onAnimationUpdate(ValueAnimatorCompat animation);
	}

	/**
	 * Written only by the update listener the constructor adds, so it reads 0 until the first
	 * frame and then holds the fraction of the latest frame.
	 */
	public float animatedFraction;

	ValueAnimatorCompat(ValueAnimator animator) {
		super(animator);
		// Registered before any listener from addUpdateListener, so those listeners already see
		// this frame's fraction in animatedFraction.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animatedFraction = animation.getAnimatedFraction();
			}
		});
	}

	public static ValueAnimatorCompat ofInt(int... values) {
		return new ValueAnimatorCompat(ValueAnimator.ofInt(values));
	}

	public static ValueAnimatorCompat ofObject(TypeEvaluator evaluator, Object... values) {
		return new ValueAnimatorCompat(ValueAnimator.ofObject(evaluator, values));
	}

	/** Sets the duration in milliseconds. */
	public ValueAnimatorCompat setDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/**
	 * The cast holds because the only constructor takes a ValueAnimator.
	 */
	public void addUpdateListener(final UpdateListener listener) {
		((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onAnimationUpdate(ValueAnimatorCompat.this);
			}
		});
	}

	/** Cancels the animation. */
	public void cancel() {
		animator.cancel();
	}

	/** The current value. */
	public Object getAnimatedValue() {
		return ((ValueAnimator) animator).getAnimatedValue();
	}
}
