package com.quaderia.sdk.dependencies.Orchideous.Alohomora;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Runs animations together; the platform's AnimatorSet does the work.
 */
public class Tergeo extends Alohomora_2 {
	public Tergeo() {
		super(new AnimatorSet());
	}

	/** Plays the animations together. */
	public void Alohomora(Alohomora_2... animations) {
		Animator[] platform = new Animator[animations.length];
		for (int i = 0; i < animations.length; i++) {
			platform[i] = animations[i].platform();
		}
		((AnimatorSet) animator).playTogether(platform);
	}

	/** Sets the duration of each animation in milliseconds. */
	public Tergeo Orchideous(long duration) {
		animator.setDuration(duration);
		return this;
	}
}
