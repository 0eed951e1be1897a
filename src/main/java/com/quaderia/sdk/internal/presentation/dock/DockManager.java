/*
 * Keeps promotion docks keyed by context name so their state outlives single activity instances.
 * show and hide flip a dock's shown flag and animate its root view, or store the mode until views
 * exist. update swaps in a same-type breakpoint, either refreshing the count in place or
 * rebuilding content on the main thread.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.app.Activity;
import android.content.Context;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Maintains state of promotion docks between activity instances. All it does is bridge promotion
 * activities to their corresponding dock.
 */
public final class DockManager {

	/**
	 * For activities the key comes from HashUtils.getActivityKey, so both dockFor overloads read
	 * this same map.
	 */
	public Map<String, PromotionDock> docks = new HashMap<String, PromotionDock>();
	public Map<String, Boolean> finalExits = new HashMap<String, Boolean>();
	/**
	 * Time of the last impression per context key, written by show when it sends one.
	 */
	public Map<String, Long> impressionTimes = new HashMap<String, Long>();

	public final PromotionDock dockFor(Activity mActivity) {
		return docks.get(HashUtils.getActivityKey(mActivity));
	}

	public final PromotionDock dockFor(String ctxName) {
		return docks.get(ctxName);
	}

	public final void dispose(String name) {
		dismiss(name);
		docks.remove(name);
	}

	/**
	 * Does nothing if the dock is absent or has no root view; otherwise marks it not ready and
	 * detached and dismisses whichever popups exist.
	 */
	public final void dismiss(String name) {
		PromotionDock dock = docks.get(name);
		if (dock != null && dock.getRootView() != null) {
			dock.ready = false;
			dock.attached = false;
			if (dock.popup != null) {
				dock.popup.dismiss();
			}
			if (dock.snapshotPopup != null) {
				dock.snapshotPopup.dismiss();
			}
		}
	}

	public final void show(String ctx, int mode, boolean broadcast) {
		PromotionDock dock = dockFor(ctx);
		if (dock != null) {
			// An impression goes out only when a not-yet-shown dock with a root view is shown with
			// broadcast set.
			if (dock.getRootView() != null && !dock.shown && broadcast) {
				long now = System.currentTimeMillis();
				XplodeCore.getInstance();
				XplodeCore.getPromotionManager().sendImpression(dock.breakpoint, now, new HashSet<String>());
				impressionTimes.put(ctx, now);
			}
			// A dock already shown is left alone, so repeated calls don't re-animate; without a
			// built root view the mode is kept in animationMode for later.
			if (!dock.shown) {
				dock.shown = true;
				if (dock.views != null && dock.views.root != null) {
					dock.showView(dock.views.root, mode);
				} else {
					dock.animationMode = mode;
				}
			}
		}
	}

	public final void hide(String ctx, int mode) {
		PromotionDock dock = dockFor(ctx);
		if (dock != null && dock.shown) {
			dock.shown = false;
			if (dock.views != null && dock.views.root != null) {
				dock.hideView(dock.views.root, mode);
			}
		}
	}

	public final void update(Context c, String origin, Breakpoint newBp, boolean animated) {
		PromotionDock dock = dockFor(origin);
		if (dock != null) {
			Promotion newPromo = newBp.promotion;
			if (dock.breakpoint == null) {
				Logger.debug("Update was called before setup on a promotion dock.");
			} else {
				// A type mismatch only logs, and the old breakpoint stays in place.
				if (!dock.breakpoint.promotion.getType().equals(newPromo.getType())) {
					Logger.debug("A promotion of type " +
							dock.breakpoint.promotion.getType() + " cannot be updated into a promotion of type " +
							newPromo.getType());
				} else {
					// Read flags are copied from the old promotion before the swap, so items
					// already read stay marked and only the count is refreshed.
					if (newPromo instanceof RecommendedAppsPromotion) {
						((RecommendedAppsPromotion) newPromo).copyReadFlags((RecommendedAppsPromotion) dock.breakpoint.promotion);
						dock.breakpoint = newBp;
						dock.updateCount(animated);
					} else {
						dock.breakpoint = newBp;
						com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
								.runOnMainThread(new DockContentUpdater(dock, c, origin));
					}
					// Runs for both branches, after the new breakpoint is stored.
					dock.setPromotion(newPromo);
				}
			}
		}
	}
}
