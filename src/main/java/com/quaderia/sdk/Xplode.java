package com.quaderia.sdk;

import android.app.Activity;
import android.content.Context;

import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.Alohomora.AnalyticsManager;
import com.quaderia.sdk.internal.ActivityTokenTask;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.ActivityTrackingTask;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.BounceDockTask;
import com.quaderia.sdk.internal.SetupDockTask;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.util.Map;

/**
 * The interface to the xplode advertising SDK.
 * 
 */
public class Xplode {

	/**
	 * Xplode SDK Version
	 */
	public static final int SDK_VERSION = 2622;
	
	/**
	 * Constant to get and set the channel string name
	 */
	public static final String REFERRER = "referrer";


	/**
	 * Private constructor: every entry point is static, so this class is never instantiated.
	 */
	private Xplode() {
	}

	/**
	 * Initializes the xplode SDK.
	 * 
	 * @param context context can be the Activity or the Application
	 * @param appId string value for identifying the app
	 * @param secret secret string value identifying the app
	 */
	public static void initialize(final Context context, final String appId, 
		final String secret) {

		// The three-argument form passes no channel and no trailing flag; the four-argument form
		// passes true.
		XplodeCore.initialize(context, appId, secret);
	}

	/**
	 * Initializes the xplode SDK.
	 * 
	 * @param context context can be the Activity or the Application
	 * @param appId string value for identifying the app
	 * @param signature string code for validation to xplode
	 * @param channel string value for the channel
	 */
	public static void initialize(final Context context, final String appId, 
		final String signature, final String channel) {

		XplodeCore.initialize(context, appId, signature, channel, true);
	}

	/**
	 * Determines if the SDK is initialized.
	 * 
	 * @return true if the SDK is initialized/activated.
	 */
	public static boolean isInitialized() {

		return XplodeCore.isInitialized();
	}

	/**
	 * Adds a listener to the SDK.
	 * 
	 * @param listener a promotions listener object
	 */
	public static void addStatusListener(final XplodeListener listener) {

		XplodeCore.addListener(listener);
	}

	/**
	 * Removes a listener to the SDK.
	 * 
	 * @param listener the listener to remove.
	 */
	public static void removeStatusListener(final XplodeListener listener) {

		XplodeCore.removeListener(listener);
	}

	/**
	 * Sets the default promotions display mode.
	 * 
	 * @param promontionOrientation The default display mode for promotions
	 * in your application.
	 */
	public static void setPromotionOrientation(final int promontionOrientation) {

		// Stored as given with no range check; the value takes effect only where that field is
		// read.
		XplodeCore.getInstance().promotionOrientation = promontionOrientation;
	}

	/**
	 * Shows a promotion on top of the activity without a breakpoint name.
	 * 
	 * @param activity an activity object 
	 * (this is used for the dialog by the framework).
	 * 
	 * @deprecated Use {@link #showPromotion(Activity, String)} instead.
	 */
	@Deprecated
	public static void showPromotion(final Activity activity) {

		XplodeCore.getInstance(activity);
		// Deprecated path: an empty string is passed as the breakpoint name.
		XplodeCore.showPromotion(activity, "");
	}

	/**
	 * Use it to show a promotion for the given breakpoint.
	 * 
	 * @param activity The current Activity.
	 * 
	 * @param breakpoint The name of the breakpoint from which this promotion is being called.
	 */
	public static void showPromotion(
		final Activity activity,
		final String breakpoint) {

		XplodeCore.getInstance(activity);
		XplodeCore.showPromotion(activity, breakpoint);
	}

	/**
	 * Has no effect.
	 * 
	 * @param activity an activity object
	 * @deprecated Use {@link #cachePromotion(Activity, String)} instead.
	 */
	@Deprecated
	public static void cachePromotion(final Activity activity) {
	}

	/**
	 * Has no effect.
	 * 
	 * @param activity The current Activity.
	 * @param breakpoint The breakpoint name.
	 */
	@Deprecated
	public static void cachePromotion(
		final Activity activity,
		final String breakpoint) {
	}

	/**
	 * Tries to dismiss a currently showing promotion.
	 */
	public static void dismissPromotion() {

		XplodeCore.getInstance();
		XplodeCore.dismissPromotion();
	}

	/**
	 * Has no effect.
	 * 
	 * @deprecated Use {@link #dismissPromotion()} instead.
	 */
	@Deprecated
	public static void cancelShowPromotion() {
	}

	/**
	 * Use this method to notify Xplode that the app has resumed its state and needs to resume functions.
	 * 
	 * @param activity the current activity
	 */
	public static void onResume(final Activity activity) {

		// XplodeCore.getInstance runs before the null check, so it receives the null activity before
		// the exception is thrown. The Context cast selects its overload.
		XplodeCore core = XplodeCore.getInstance(activity);
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		// Uses the application context, so no reference to this activity is passed here.
		AnalyticsManager.initialize(activity.getApplicationContext());
		Analytics.onActivityResumed(activity);
		// Records this activity as resumed under its HashUtils key; onPause writes false under the
		// same key.
		core.activityResumedStates.put(HashUtils.getActivityKey(activity), true);
		// Show a promotion that was requested while no activity was resumed
		if (XplodeCore.pendingBreakpoint != null) {
			// A breakpoint stored while no activity was resumed is replayed here on the first
			// onResume.
			XplodeCore.showPromotion(activity, XplodeCore.pendingBreakpoint);
			// Cleared after the hand-off, so each stored request is replayed at most once.
			XplodeCore.pendingBreakpoint = null;
		}
	}

	/**
	 * Use this method to notify Xplode that the app has paused its state and needs to pause functions.
	 * 
	 * @param activity the current activity
	 */
	public static void onPause(final Activity activity) {

		XplodeCore core = XplodeCore.getInstance(activity);
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		AnalyticsManager.initialize(activity.getApplicationContext());
		// Mirrors onResume step for step, with onActivityPaused in place of onActivityResumed.
		Analytics.onActivityPaused(activity);
		core.activityResumedStates.put(HashUtils.getActivityKey(activity), false);
	}

	/**
	 * Sets up a promotion dock on the current activity under the specified
	 * breakpoint, with no animation delay.
	 */
	public static void setupPromotionDock(
		final Activity activity,
		final String breakpoint,
		final boolean reuseContainer) {

		// A delay of 0 starts the container animation immediately.
		setupPromotionDock(activity, breakpoint, reuseContainer, 0);
	}

	/**
	 * Use it to setup a dock.<br/>
	 * A dock is an invisible button placed in a view hierarchy that is used to
	 * trigger full screen promotions when the app's user touches it.
	 * Call <code>showPromotionDock</code> in a given activity so that the dock can be placed.
	 *
	 * @param activity The current Activity.
	 * 
	 * @param breakpoint The name of the breakpoint from which this dock is being called.
	 * 
	 * @param reuseContainer passed on to the dock setup.
	 * 
	 * @param animationDelay The delay from which the dock's container animation will start.
	 */
	public static void setupPromotionDock(
		final Activity activity,
		final String breakpoint,
		final boolean reuseContainer,
		final int animationDelay) {

		XplodeCore core = XplodeCore.getInstance(activity);
		// The name is checked before the activity. An invalid name therefore reports
		// INVALID_CHARACTERS and returns quietly, even when activity is null; it never throws.
		if (!PromotionManager.isValidKey(breakpoint)) {
			Logger.info("Tried to setup promotion dock for invalid breakpoint name: " + breakpoint);
			XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(breakpoint,
					PromotionPresentFailedReason.INVALID_CHARACTERS));
			return;
		}

		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		// Setup is handed to runOnMainThread, the same call that dispatches NativeEventTask, so the
		// dock may not exist yet when this method returns.
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
				.runOnMainThread(new SetupDockTask(core, breakpoint, activity, reuseContainer, animationDelay));
	}

	/**
	 * Removes a currently active promotions dock (if it exists and has been
	 * initialized with {@link #setupPromotionDock(Activity, String, boolean)}).
	 * 
	 * @param activity the current activity (it needs to be the same
	 * {@link Activity} used for the original setup call).
	 */
	public static void removePromotionDock(final Activity activity) {

		// Unlike setup, show and bounce, this uses the no-argument getInstance call, so the activity
		// is not passed to XplodeCore here.
		XplodeCore core = XplodeCore.getInstance();
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new ActivityTokenTask(core, activity));
	}

	

	/**
	 * Use it to animate the promotion dock with a shake/bounce animation.
	 *
	 * @param activity The current Activity.
	 */
	public static void bouncePromotionDock(final Activity activity) {

		XplodeCore core = XplodeCore.getInstance(activity);
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		// Bounce is queued like setup; calling it before setup or show gives no error from this
		// method.
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new BounceDockTask(core, activity));
	}

	/**
	 * Use it to show the promotion dock if it was initialized for this Activity.<br/>
	 * The method should be called after the dock was setup with {@link #setupPromotionDock(Activity, String, boolean)} or {@link #setupPromotionDock(Activity, String, boolean, int)}.
	 * 
	 * @param activity The current Activity.
	 * 
	 * @param delay The time that the dock will take to be displayed on the view hierarchy.
	 */
	public static void showPromotionDock(
		final Activity activity, final int delay) {

		XplodeCore core = XplodeCore.getInstance(activity);
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
				.runOnMainThread(new com.quaderia.sdk.internal.ShowDockTask(core, activity, delay));
	}

	/**
	 * Hides a currently visible promotions dock (if it exists and has been
	 * shown with {@link #showPromotionDock(Activity, int)}).
	 * 
	 * @param activity the current activity (it needs to be the same
	 * {@link Activity} used for the original showPromotionsDock call).
	 * @param delay the dismiss delay.
	 */
	public static void hidePromotionDock(
		final Activity activity, final int delay) {

		// Also uses the no-argument getInstance call. The activity reaches only the queued
		// ActivityTrackingTask.
		XplodeCore core = XplodeCore.getInstance();
		if(activity == null) {
			throw new IllegalArgumentException("Activity argument must not be null!");
		}
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new ActivityTrackingTask(core, activity, delay));
	}

	/**
	 * Checks if a promotion is currently cached for the given breakpoint.
	 * 
	 * @return true if a promotion is ready and likely to show immediately.
	 */
	public static boolean isPromotionCached(String breakpoint) {

		XplodeCore.getInstance();
		// isPromotionCached(String) answers the query; the preceding no-argument call's result is
		// unused.
		return XplodeCore.isPromotionCached(breakpoint);
	}

	/**
	 * Checks if a promotion view is currently covering the app's views.
	 * @return <code>true</code> is a promotion is open, <code>false</code> otherwise
	 */
	public static boolean isPromotionOpen() {

		// Reads the flag directly, with no synchronization, so it reflects the last value written.
		return XplodeCore.getInstance().promotionVisible;
	}

	/**
	 * Checks if a promotion dock is currently visible in the specified activity.
	 * @param activity currently active {@link Activity}
	 * 
	 * @return If a promotion dock is being displayed in this activity, return <code>true</code>.
	 */
	public static boolean isPromotionDockVisible(final Activity activity) {

		XplodeCore.getInstance();
		// isPromotionDockVisible(Activity) reports visibility; hasPromotionDock uses
		// hasPromotionDock(Activity) to report presence, which can be true while the dock is hidden.
		return XplodeCore.isPromotionDockVisible(activity);
	}

	/**
	 * Checks if a promotion dock is currently present in the specified activity.
	 * @param activity currently active {@link Activity}
	 * 
	 * @return If this activity has a promotion dock, return <code>true</code>.
	 */
	public static boolean hasPromotionDock(final Activity activity) {

		XplodeCore.getInstance();
		return XplodeCore.hasPromotionDock(activity);
	}

	/**
	 * Logs an analytics event.
	 * 
	 * @param context an android context object.
	 * @param eventName name of the event to be logged
	 */
	public static void logEvent(final Context context, final String eventName) {
		
		// The null check comes first here, because getApplicationContext is the first use of
		// context.
		if(context == null) {
			throw new IllegalArgumentException("Context argument must not be null!");
		}
		AnalyticsManager.initialize(context.getApplicationContext());
		// No parameters are passed (null), and the flag is false for both logEvent forms.
		Analytics.logEvent(eventName, null, false);
	}

	/**
	 * Logs an analytics event with custom parameters.
	 * 
	 * @param context an android context object.
	 * @param eventName name of the event to be logged
	 * @param params the custom parameters for the event
	 */
	public static void logEvent(
		final Context context, final String eventName, final Map params) {

		if(context == null) {
			throw new IllegalArgumentException("Context argument must not be null!");
		}
		AnalyticsManager.initialize(context.getApplicationContext());
		// The raw Map is passed on as given; its key and value types are not checked here.
		Analytics.logEvent(eventName, params, false);
	}

	/**
	 * Registers a monetization of the given item.
	 * 
	 * @param price the price of the item
	 */
	public static void logMonetization(final String price) {
		XplodeCore.getInstance();
		// The price string is passed through unparsed.
		XplodeCore.logMonetization(price);
	}
	
	/**
	 * For internal use.
	 */
	public static void preloadPromotionsOnLaunch(boolean preloadPromotionsOnLaunch) {
		// XplodeCore.setPreloadPromotionsOnLaunch; isPreloadPromotionsOnLaunch reads the value back
		// through XplodeCore.isPreloadPromotionsOnLaunch.
		XplodeCore.setPreloadPromotionsOnLaunch(preloadPromotionsOnLaunch);
	}
	
	/**
	 * For internal use.
	 */
	public static boolean isPreloadPromotionsOnLaunch() {
		return XplodeCore.isPreloadPromotionsOnLaunch();
	}
}
