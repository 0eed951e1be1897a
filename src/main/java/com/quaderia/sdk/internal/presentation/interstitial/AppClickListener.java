/*
 * On a click, asks the owning InterstitialController's activity to resolve the promotion's own
 * target, whatever view was clicked.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.view.View;

final class AppClickListener implements View.OnClickListener {
	final InterstitialController owner;

	AppClickListener(InterstitialController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.resolveAppClick(owner.promotion.target);
	}
}
