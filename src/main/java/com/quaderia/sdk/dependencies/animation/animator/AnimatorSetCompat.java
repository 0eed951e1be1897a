package com.quaderia.sdk.dependencies.animation.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Runs animations together; the platform's AnimatorSet does the work.
 */
public class AnimatorSetCompat extends AnimatorCompat {
	public AnimatorSetCompat() {
		super(new AnimatorSet());
	}

	/** Plays the animations together. */
	public void playTogether(AnimatorCompat... animations) {
		Animator[] platform = new Animator[animations.length];
		for (int i = 0; i < animations.length; i++) {
			// platform() applies each child's current startDelay now, so a startDelay changed
			// after this call is not used.
			platform[i] = animations[i].platform();
		}
		((AnimatorSet) animator).playTogether(platform);
	}

	/** Sets the duration of each animation in milliseconds. */
	public AnimatorSetCompat setDuration(long duration) {
		// AnimatorSet applies this duration to every child it plays.
		animator.setDuration(duration);
		return this;
	}
}
