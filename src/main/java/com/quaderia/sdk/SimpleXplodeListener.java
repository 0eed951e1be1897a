package com.quaderia.sdk;

/**
 * An {@link XplodeListener} that does nothing and lets every promotion be presented; override only
 * the callbacks you need.
 */
public class SimpleXplodeListener implements XplodeListener {

	@Override
	public void onSDKInitialized(boolean success) {
	}

	/**
	 * Returning true here lets every breakpoint's promotion be presented.
	 */
	@Override
	public boolean onPromotionPresent(String breakpoint) {
		// A subclass returns false to cancel this breakpoint's presentation.
		return true;
	}

	@Override
	public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason) {
	}

	@Override
	public void onPromotionPresentCancelled(String breakpoint) {
	}

	@Override
	public void onPromotionClosed(String breakpoint) {
	}

	@Override
	public void onPromotionClicked(String breakpoint) {
	}

	@Override
	public void onVideoPlaybackFinished(String breakpoint) {
	}
}
