/*
 * Forwards SDK status callbacks and bus events to one EventListener set by the host plugin,
 * turning each event kind into an ordinal of XplodeNativeListener.NativePromotionEvents. The
 * singleton registers on XplodeBus and as an Xplode status listener when getInstance first creates
 * it. setListener can be called before or after that. Each callback drops the event while no
 * listener is set, except onPromotionPresent, which then answers true. Failed and cancelled
 * presentations both report PromotionFailLoading, so the receiver cannot tell them apart by id.
 */
package com.quaderia.sdk;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PromotionEvents;

public class XplodePluginListener extends SimpleXplodeListener {

	/**
	 * Event ids are NativePromotionEvents ordinals, from PromotionWillOpen as 0 to
	 * PromotionDidClick as 14, so reordering that enum changes the ids every implementation
	 * receives.
	 */
	public interface EventListener {
		void onSdkInitialized(boolean success);
		void onPromotionEvent(int event, String breakpoint);
		boolean shouldPresentPromotion(String breakpoint);
	}

	/**
	 * Null until setListener is called, and setListener(null) turns forwarding off again.
	 */
	private EventListener listener;

	private XplodePluginListener() {
		XplodeBus.bus().register(this);
		Xplode.addStatusListener(this);
	}

	private static XplodePluginListener instance = null;
	/**
	 * Synchronized lazy creation. The constructor registers with XplodeBus and Xplode, so this must
	 * run only once.
	 */
	public static synchronized XplodePluginListener getInstance() {
		if (instance == null) {
			instance = new XplodePluginListener();
		}
		return instance;
	}

	public EventListener getListener() {
		return listener;
	}

	public void setListener(EventListener listener) {
		this.listener = listener;
	}


	@Override
	public void onSDKInitialized(boolean success) {
		if (listener != null) listener.onSdkInitialized(success);
	}

	@Override
	public boolean onPromotionPresent(String breakpoint) {
		// With no listener the answer defaults to true.
		return listener == null ? true : listener.shouldPresentPromotion(breakpoint);
	}

	@Override
	public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason) {
		// The reason is dropped, and only ordinal 6 is sent.
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(), breakpoint);
	}

	@Override
	public void onPromotionPresentCancelled(String breakpoint) {
		// Cancellation sends the same id 6 as failure.
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(), breakpoint);
	}

	@Subscribe
	public void onPromotionOpenStart(PromotionEvents.PromotionOpenStarted event) {
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillOpen.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onPromotionOpenFinished(PromotionEvents.PromotionOpenFinished event) {
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidOpen.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onPromotionCloseStart(PromotionEvents.PromotionCloseStarted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillClose.ordinal(), event.breakpoint);
	}

	/**
	 * Only this bus event reports a close, with id 3. The status-listener
	 * onPromotionClosed(String) is not overridden here.
	 */
	@Subscribe
	public void onPromotionClosed(PromotionEvents.PromotionClosed event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClose.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onPromotionLoadStart(PromotionEvents.PromotionLoadStarted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillLoad.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onPromotionLoadFinished(PromotionEvents.PromotionLoaded event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidLoad.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onDockShowStart(PromotionEvents.DockShowStarted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillShowDock.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onDockShowFinished(PromotionEvents.DockShowFinished event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidShowDock.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onDockHideStart(PromotionEvents.DockHideStarted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillHideDock.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onDockHideFinished(PromotionEvents.DockHideFinished event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidHideDock.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onVideoStart(PromotionEvents.VideoStarted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidStartPlayback.ordinal(), event.breakpoint);
	}

	/**
	 * Finished gives 13 and aborted gives 12, following enum order rather than the order of these
	 * handlers.
	 */
	@Subscribe
	public void onVideoFinished(PromotionEvents.VideoFinished event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidFinishPlayback.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onVideoAborted(PromotionEvents.VideoAborted event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidAbortPlayback.ordinal(), event.breakpoint);
	}

	@Subscribe
	public void onClick(PromotionEvents.PromotionClicked event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClick.ordinal(), event.breakpoint);
	}
}
