package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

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
public final class Oppugno {

	public Map<String, Alohomora_2> docks = new HashMap<String, Alohomora_2>();
	public Map<String, Boolean> Orchideous = new HashMap<String, Boolean>();
	public Map<String, Long> Tergeo = new HashMap<String, Long>();

	public final Alohomora_2 Alohomora(Activity mActivity) {
		return docks.get(HashUtils.getActivityKey(mActivity));
	}

	public final Alohomora_2 Alohomora(String ctxName) {
		return docks.get(ctxName);
	}

	/**
	 * Dismisses before removing, because dismiss looks the dock up by name and does nothing once
	 * it is gone.
	 */
	public final void Orchideous(String name) {
		dismiss(name);
		docks.remove(name);
	}

	public final void dismiss(String name) {
		Alohomora_2 dock = docks.get(name);
		if (dock != null && dock.Orchideous() != null) {
			dock.ready = false;
			dock.visible = false;
			if (dock.popup != null) {
				dock.popup.dismiss();
			}
			if (dock.snapshotPopup != null) {
				dock.snapshotPopup.dismiss();
			}
		}
	}

	/**
	 * Fires an impression only when the dock is set up, currently hidden and broadcast is
	 * requested, then records the time per context. Calling show on an already shown dock changes
	 * nothing.
	 */
	public final void Alohomora(String ctx, int after, boolean broadcast) {
		Alohomora_2 dock = Alohomora(ctx);
		if (dock != null) {
			if (dock.Orchideous() != null && !dock.Oppugno_2 && broadcast) {
				long now = System.currentTimeMillis();
				XplodeCore.getInstance();
				XplodeCore.getPromotionManager().sendImpression(dock.Obliviate, now, new HashSet<String>());
				Tergeo.put(ctx, now);
			}
			if (!dock.Oppugno_2) {
				dock.Oppugno_2 = true;
				if (dock.views != null && dock.views.Alohomora != null) {
					dock.showView(dock.views.Alohomora, after);
				} else {
					dock.animationMode = after;
				}
			}
		}
	}

	public final void Alohomora(String ctx, int after) {
		Alohomora_2 dock = Alohomora(ctx);
		// Only acts on a shown dock, so repeated hide calls are no-ops.
		if (dock != null && dock.Oppugno_2) {
			dock.Oppugno_2 = false;
			if (dock.views != null && dock.views.Alohomora != null) {
				dock.hideView(dock.views.Alohomora, after);
			}
		}
	}

	/**
	 * Does nothing for an unknown origin. It requires the dock to have a breakpoint already and
	 * the new promotion to be of the same type, otherwise it only logs.
	 */
	public final void Alohomora(Context c, String origin, Breakpoint newBp, boolean dismiss) {
		Alohomora_2 dock = Alohomora(origin);
		if (dock != null) {
			Promotion newPromo = newBp.promotion;
			if (dock.Obliviate == null) {
				Logger.debug("Update was called before setup on a promotion dock.");
			} else {
				if (!dock.Obliviate.promotion.getType().equals(newPromo.getType())) {
					Logger.debug("A promotion of type " +
							dock.Obliviate.promotion.getType() + " cannot be updated into a promotion of type " +
							newPromo.getType());
				} else {
					if (newPromo instanceof RecommendedAppsPromotion) {
						((RecommendedAppsPromotion) newPromo).copyReadFlags((RecommendedAppsPromotion) dock.Obliviate.promotion);
						dock.Obliviate = newBp;
						dock.Alohomora(dismiss);
					} else {
						dock.Obliviate = newBp;
						com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
								.runOnMainThread(new DockContentUpdater(dock, c, origin));
					}
					// Runs for both branches after the breakpoint has been replaced.
					dock.Alohomora(newPromo);
				}
			}
		}
	}
}
