package com.quaderia.sdk;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.Incendio;
import com.quaderia.sdk.internal.Orchideous.Flipendo;

/**
 * Forwards SDK events to one EventListener, using NativePromotionEvents ordinals as event ids, the
 * same ids XplodeNativeListener sends to native code.
 */
public class XplodePluginListener extends SimpleXplodeListener {

	public interface EventListener {
		void onSdkInitialized(boolean success);
		/**
		 * event is a NativePromotionEvents ordinal, not the enum itself.
		 */
		void onPromotionEvent(int event, String breakpoint);
		boolean shouldPresentPromotion(String breakpoint);
	}

	/**
	 * Only one listener is held; setListener replaces it, and null silences every callback.
	 */
	private EventListener listener;

	private XplodePluginListener() {
		Incendio.Alohomora().register(this);
		Xplode.addStatusListener(this);
	}

	private static XplodePluginListener instance = null;
	/**
	 * Synchronized lazy creation. The constructor registers with Incendio and Xplode, so this must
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
		// With no listener set, presentation is allowed by default.
		return listener == null ? true : listener.shouldPresentPromotion(breakpoint);
	}

	@Override
	public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason) {
		// The failure reason is dropped; failure and cancellation both arrive as
		// PromotionFailLoading.
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(), breakpoint);
	}

	@Override
	public void onPromotionPresentCancelled(String breakpoint) {
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionFailLoading.ordinal(), breakpoint);
	}

	@Subscribe
	public void onPromotionOpenStart(Flipendo.Protego event) {
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillOpen.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onPromotionOpenFinished(Flipendo.Conjunctivitis event) {
		if (listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidOpen.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onPromotionCloseStart(Flipendo.Flipendo_2 event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillClose.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onPromotionClosed(Flipendo.Tergeo event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClose.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onPromotionLoadStart(Flipendo.Erecto event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillLoad.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onPromotionLoadFinished(Flipendo.Oppugno event) {
		// For this event type the breakpoint is read from Levicorpus, not Alohomora.
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidLoad.ordinal(), event.Levicorpus);
	}

	@Subscribe
	public void onDockShowStart(Flipendo.Incendio event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillShowDock.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onDockShowFinished(Flipendo.Incarcerous event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidShowDock.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onDockHideStart(Flipendo.Ennervate event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionWillHideDock.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onDockHideFinished(Flipendo.Prior_Incantato event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidHideDock.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onVideoStart(Flipendo.Fidelius event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidStartPlayback.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onVideoFinished(Flipendo.Locomotor_Mortis event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidFinishPlayback.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onVideoAborted(Flipendo.Protego_Totalum event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidAbortPlayback.ordinal(), event.Alohomora);
	}

	@Subscribe
	public void onClick(Flipendo.Orchideous event) {
		if(listener != null) listener.onPromotionEvent(XplodeNativeListener.NativePromotionEvents.PromotionDidClick.ordinal(), event.Alohomora);
	}
}
