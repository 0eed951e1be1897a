package com.quaderia.sdk;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents;
import com.quaderia.sdk.internal.utils.Logger;

/**
 * Internal. Not for public usage.
 */
public class XplodeNativeListener extends SimpleXplodeListener  {

	/**
	 * Each constant's ordinal() is the event id sent to native code and to XplodePluginListener.
	 * Reordering or inserting values changes the ids the receivers see.
	 */
	public static enum NativePromotionEvents {
		/**
		 * <p>When a promotion is about to open.
		 */
		PromotionWillOpen,
		/**
		 * <p>When a promotion has opened.
		 */
		PromotionDidOpen,
		
		/**
		 * <p>When a promotion is about to close.
		 */
		PromotionWillClose,

		/**
		 * <p>When a promotion has closed.
		 */
		PromotionDidClose,
		
		/**
		 * <p>When a promotion is about to load.
		 */
		PromotionWillLoad,
		
		/**
		 * <p>When a promotion has finished loading.
		 */
		PromotionDidLoad,

		/**
		 * <p>Whenever a promotion failed to present or was cancelled.
		 */
		PromotionFailLoading,
		
		/**
		 * <p>Whenever a promotion dock is about to be shown.
		 */
		PromotionWillShowDock,
		
		/**
		 * <p>Whenever a promotion dock has been shown.
		 */
		PromotionDidShowDock,
		
		/**
		 * <p> When a promotion dock is about to hide from the view hierarchy.
		 */
		PromotionWillHideDock,
		
		/**
		 * <p> When a promotion dock has hidden from the view hierarchy.
		 */
		PromotionDidHideDock,
		
		/**
		 * <p> When a video promotion playback has started.
		 */
		PromotionDidStartPlayback,
		
		/**
		 * <p> When a video promotion playback has been aborted.
		 */
		PromotionDidAbortPlayback,
		
		/**
		 * <p> When a video promotion playback has finished.
		 */
		PromotionDidFinishPlayback,
		
		/**
		 * <p> When a promotion has been clicked.
		 */
		PromotionDidClick;
	}

	private static XplodeNativeListener instance = null;
	
	/**
	 * Synchronized so concurrent first calls create only one instance. Otherwise two instances
	 * would register twice and every event would reach native code twice.
	 */
	public synchronized static void registerNativeListener() {
		if(instance == null) {
			// Repeated calls only log; the listener is never re-registered.
			instance = new XplodeNativeListener();
		}
		Logger.debug("Native listener registered.");
	}

	/**
	 * Private, so registration happens only through registerNativeListener.
	 */
	private XplodeNativeListener() {
		super();
		// Registration happens inside the constructor, so callbacks can arrive as soon as this
		// line runs.
		Xplode.addStatusListener(this);
		XplodeBus.bus().register(this);
	}


	@Override
	public void onSDKInitialized(final boolean success) {
		sdkInitialized(success);
	}

	@Override
	public boolean onPromotionPresent(final String breakpointName) {
		// The native side's return value decides whether the promotion is presented.
		return promotionPresent(breakpointName);
	}

	@Override
	public void onPromotionPresentFailed(final String breakpoint,
		final PromotionPresentFailedReason reason) {

		// Failure reaches native code twice: first the dedicated callback, then the generic
		// PromotionFailLoading event.
		promotionFailed(breakpoint);
		dispatchPromotionNativeEvent(breakpoint,
				NativePromotionEvents.PromotionFailLoading.ordinal());
	}

	@Override
	public void onPromotionPresentCancelled(final String breakpoint) {
		// Cancellation follows the same two-step pattern and uses the same PromotionFailLoading id
		// as failure, so the event alone does not distinguish them.
		promotionCancelled(breakpoint);
		dispatchPromotionNativeEvent(breakpoint,
				NativePromotionEvents.PromotionFailLoading.ordinal());
	}

	@Override
	public void onPromotionClosed(final String breakpoint) {
		// Only the dedicated native callback is called here; the PromotionDidClose event comes
		// from the overload below.
		promotionClosed(breakpoint);
	}

	@Subscribe
	public void onPromotionOpenStart(final PromotionEvents.PromotionOpenStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionWillOpen.ordinal());
	}

	@Subscribe
	public void onPromotionOpenFinished(final PromotionEvents.PromotionOpenFinished event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidOpen.ordinal());
	}

	@Subscribe
	public void onPromotionCloseStart(final PromotionEvents.PromotionCloseStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionWillClose.ordinal());
	}

	@Subscribe
	public void onPromotionClosed(final PromotionEvents.PromotionClosed event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidClose.ordinal());
	}

	@Subscribe
	public void onPromotionLoadStart(final PromotionEvents.PromotionLoadStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionWillLoad.ordinal());
	}

	@Subscribe
	public void onPromotionLoadFinished(final PromotionEvents.PromotionLoaded event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidLoad.ordinal());
	}

	@Subscribe
	public void onDockShowStart(final PromotionEvents.DockShowStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionWillShowDock.ordinal());
	}

	@Subscribe
	public void onDockShowFinished(final PromotionEvents.DockShowFinished event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidShowDock.ordinal());
	}

	@Subscribe
	public void onDockHideStart(final PromotionEvents.DockHideStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionWillHideDock.ordinal());
	}

	@Subscribe
	public void onDockHideFinished(final PromotionEvents.DockHideFinished event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidHideDock.ordinal());
	}

	@Subscribe
	public void onVideoStart(final PromotionEvents.VideoStarted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidStartPlayback.ordinal());
	}

	@Subscribe
	public void onVideoFinished(final PromotionEvents.VideoFinished event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidFinishPlayback.ordinal());
	}

	@Subscribe
	public void onVideoAborted(final PromotionEvents.VideoAborted event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidAbortPlayback.ordinal());
	}

	@Subscribe
	public void onClick(final PromotionEvents.PromotionClicked event) {
		dispatchPromotionNativeEvent(event.breakpoint, NativePromotionEvents.PromotionDidClick.ordinal());
	}
	
	private static void dispatchPromotionNativeEvent(final String breakpoint, final int eventId) {
		// Events are queued as NativeEventTask, while the callbacks above call native methods
		// directly on the calling thread.
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new NativeEventTask(eventId, breakpoint));
	}
	

	private native static void promotionFailed(final String breakpoint);

	private native static void promotionCancelled(final String breakpoint);
	
	private native static void promotionClosed(final String breakpoint);


	private native static void sdkInitialized(boolean result);

	private native static boolean promotionPresent(final String breakpoint);
	
	// Event id from NativePromotionEvents to be dispatched
	static native void promotionNativeEvent(final String breakpointName, final int eventId);
}
