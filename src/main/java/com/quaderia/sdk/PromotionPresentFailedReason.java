package com.quaderia.sdk;

/**
 * Why a promotion could not be presented, as passed to
 * {@link XplodeListener#onPromotionPresentFailed(String, PromotionPresentFailedReason)}.
 */
public enum PromotionPresentFailedReason {
	/**
	 * Each value names one cause of a failed presentation.
	 */
	INVALID_CHARACTERS, NO_PROMOTION, ALREADY_VISIBLE, ALL_ACTIVITIES_PAUSED
}
