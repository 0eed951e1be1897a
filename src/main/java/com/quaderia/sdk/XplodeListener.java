package com.quaderia.sdk;

/**
 * Receives the SDK's status and promotion callbacks; add it with
 * {@link Xplode#addStatusListener(XplodeListener)}.
 */
public interface XplodeListener {

	/**
	 * success is false when initialization did not complete.
	 */
	void onSDKInitialized(boolean success);

	/**
	 * @return false to cancel the presentation of the breakpoint's promotion.
	 */
	boolean onPromotionPresent(String breakpoint);

	/**
	 * Called with the breakpoint and the reason its promotion was not presented.
	 */
	void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason);

	void onPromotionPresentCancelled(String breakpoint);

	void onPromotionClosed(String breakpoint);

	void onPromotionClicked(String breakpoint);

	void onVideoPlaybackFinished(String breakpoint);
}
