/*
 * Relays internal bus events to the app's XplodeListener objects. The constructor registers with
 * XplodeBus. Each @Subscribe method then walks the listener list under its lock and queues one
 * main-thread task per listener, so listener callbacks run after the lock is released. canPresent
 * instead asks the listeners directly on the caller's thread.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.events.SdkEvents;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class XplodeEventDispatcher {
	/**
	 * Raw list of XplodeListener; every read here synchronizes on it, so changes made elsewhere
	 * need the same lock to avoid ConcurrentModificationException.
	 */
	final List listeners = new ArrayList();

	public XplodeEventDispatcher() {
		// After this, events posted on XplodeBus reach the @Subscribe methods below.
		XplodeBus.bus().register(this);
	}

	@Subscribe
	public final void onSDKInitialized(SdkEvents.SdkInitialized event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				// Only the listener is passed; unlike the promotion handlers, the event itself is
				// not forwarded.
				TaskExecutor.getInstance().runOnMainThread(new SdkInitializedTrueRunnable(this, listener));
			}
		}
	}

	@Subscribe
	public final void onSDKInitializationFailed(SdkEvents.SdkInitializationFailed event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				TaskExecutor.getInstance().runOnMainThread(new SdkInitializedFalseRunnable(this, listener));
			}
		}
	}

	@Subscribe
	public final void onPromotionPresentFailed(com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				// Each task captures the same event object, so every listener sees the same
				// breakpoint and reason.
				TaskExecutor.getInstance().runOnMainThread(new OnPromotionPresentFailedTask(this, listener, event));
			}
		}
	}

	@Subscribe
	public final void onPromotionPresentCancelled(com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentCancelled event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				TaskExecutor.getInstance().runOnMainThread(new OnPromotionPresentCancelledTask(this, listener, event));
			}
		}
	}

	@Subscribe
	public final void onPromotionClosed(com.quaderia.sdk.internal.events.PromotionEvents.PromotionClosed event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				TaskExecutor.getInstance().runOnMainThread(new PromotionClosedRunnable(this, listener, event));
			}
		}
	}

	@Subscribe
	public final void onPromotionClicked(com.quaderia.sdk.internal.events.PromotionEvents.PromotionClicked event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				TaskExecutor.getInstance().runOnMainThread(new OnPromotionClickedTask(this, listener, event));
			}
		}
	}

	@Subscribe
	public final void onVideoPlaybackFinished(com.quaderia.sdk.internal.events.PromotionEvents.VideoFinished event) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				TaskExecutor.getInstance().runOnMainThread(new OnVideoPlaybackFinishedTask(this, listener, event));
			}
		}
	}

	/**
	 * Vetoes on the first listener whose onPromotionPresent returns false; later listeners are not
	 * asked, and an empty list allows presenting. Unlike the handlers above, the callbacks run on
	 * the caller's thread while the lock is held.
	 */
	public final boolean canPresent(String breakpointName) {
		synchronized (listeners) {
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				XplodeListener listener = (XplodeListener) i.next();
				if (!listener.onPromotionPresent(breakpointName)) {
					return false;
				}
			}
			return true;
		}
	}
}
