package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * Animates a value; the platform's ValueAnimator does the work. Flipendo is the fraction reached.
 */
public class Glisseo extends Alohomora_2 {

	/** Told of each new value. */
	public interface Orchideous {
		void Alohomora(Glisseo animation);
	}

	public float Flipendo;

	Glisseo(ValueAnimator animator) {
		super(animator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Flipendo = animation.getAnimatedFraction();
			}
		});
	}

	public static Glisseo Orchideous(int... values) {
		return new Glisseo(ValueAnimator.ofInt(values));
	}

	public static Glisseo Alohomora(TypeEvaluator evaluator, Object... values) {
		return new Glisseo(ValueAnimator.ofObject(evaluator, values));
	}

	/** Sets the duration in milliseconds. */
	public Glisseo Tergeo(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void Alohomora(final Orchideous listener) {
		((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.Alohomora(Glisseo.this);
			}
		});
	}

	/** Cancels the animation. */
	public void Orchideous() {
		animator.cancel();
	}

	/** The current value. */
	public Object Prior_Incantato() {
		return ((ValueAnimator) animator).getAnimatedValue();
	}
}
