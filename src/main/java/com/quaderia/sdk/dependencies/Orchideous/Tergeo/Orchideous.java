package com.quaderia.sdk.dependencies.Orchideous.Tergeo;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Animates properties of one view; the platform's ViewPropertyAnimator does the work.
 */
public final class Orchideous {
	private final ViewPropertyAnimator animator;

	private Orchideous(ViewPropertyAnimator animator) {
		this.animator = animator;
	}

	public static Orchideous Alohomora(View view) {
		return new Orchideous(view.animate());
	}

	/** Duration in milliseconds. */
	public Orchideous Alohomora(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/** Start delay in milliseconds. */
	public Orchideous Orchideous(long delay) {
		animator.setStartDelay(delay);
		return this;
	}

	public Orchideous Alohomora(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public Orchideous Alohomora(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous listener) {
		animator.setListener(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2.adapter(null, listener));
		return this;
	}

	public Orchideous Alohomora(float translationX) {
		animator.translationX(translationX);
		return this;
	}

	public Orchideous Orchideous(float translationY) {
		animator.translationY(translationY);
		return this;
	}

	public Orchideous Tergeo(float scaleX) {
		animator.scaleX(scaleX);
		return this;
	}

	public Orchideous Flipendo(float scaleY) {
		animator.scaleY(scaleY);
		return this;
	}

	public Orchideous Levicorpus(float alpha) {
		animator.alpha(alpha);
		return this;
	}
}
