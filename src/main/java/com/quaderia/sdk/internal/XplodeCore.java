/*
 * Holds the SDK's process-wide state and its static entry points. The managers, the dispatcher and
 * the dock registry are created at class load and read by the tasks. A single instance is created
 * under lock by initialize; it registers with the event bus and queues a background config check.
 * Bus events then drive its state: the first session result marks the session ready and posts the
 * initialization outcome, while promotion open and close events flip promotionVisible. Most public
 * static methods validate their input and hand the work to the background task executor.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.SDKNotInitializedException;
import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.SdkEvents;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.promo.PresentBreakpointTask;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class XplodeCore {
	static final Object lock = new Object();
	static Context appContext;
	/**
	 * Weak, so an Activity passed to initialize isn't kept alive by this static; it is set only
	 * when the context is an Activity.
	 */
	static WeakReference activityRef;
	/**
	 * Volatile, so getInstance(Context) can read it after leaving the lock and still see the value
	 * written inside it.
	 */
	static volatile XplodeCore instance = null;
	/**
	 * Read by sessionAvailable; when false, no promotions are loaded and no expired breakpoint
	 * files are removed at session start.
	 */
	static boolean preloadPromotionsOnLaunch = true;
	static SessionManager sessionManager = new SessionManager();
	static XplodeEventDispatcher eventDispatcher = new XplodeEventDispatcher();
	static PromotionManager promotionManager = new PromotionManager();
	static com.quaderia.sdk.internal.presentation.dock.DockManager dockManager = new com.quaderia.sdk.internal.presentation.dock.DockManager();
	static com.quaderia.sdk.internal.push.GcmRegistrationListener pushRegistrationListener = new com.quaderia.sdk.internal.push.GcmRegistrationListener();
	static com.quaderia.sdk.internal.utils.CrashHandler exceptionHandler = new com.quaderia.sdk.internal.utils.CrashHandler();
	static com.quaderia.sdk.internal.utils.UtilsHelper utilsHelper = new com.quaderia.sdk.internal.utils.UtilsHelper();
	public static String pendingBreakpoint;
	public boolean promotionVisible;
	/**
	 * Values are Boolean resumed flags read by allActivitiesPaused; a null value would fail
	 * unboxing there.
	 */
	public Map activityResumedStates;
	public int promotionOrientation;
	/**
	 * Becomes true on the first session event of either kind; getAndSet in both handlers makes
	 * that first event the only one that posts an outcome.
	 */
	AtomicBoolean sessionReady;

	private XplodeCore( Context ctx, String appHandle, String appSecret, String frameType ) {
		this.promotionOrientation = 0;
		// Only the application context is stored statically, so an Activity passed in isn't
		// retained through appContext.
		appContext = ctx.getApplicationContext();
		this.sessionReady = new AtomicBoolean( false );
		this.promotionVisible = false;
		this.activityResumedStates = new HashMap();
		// Keep the previous default handler and install the SDK's own
		com.quaderia.sdk.internal.utils.CrashHandler handler = exceptionHandler;
		// The previous default handler is saved before replacing it, so the SDK's handler can
		// still reach it; a later instance keeps it rather than saving the SDK's own handler.
		if ( Thread.getDefaultUncaughtExceptionHandler() != handler.handler ) {
			handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler( handler.handler );
		// Registration lets the subscriber methods below receive bus events; it happens before the
		// config check is queued.
		XplodeBus.bus().register( this );
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground( new ConfigCheckTask( this, ctx, appHandle, appSecret, frameType ) );
	}

	/**
	 * Shorthand that uses the native framework with notify set.
	 */
	public static void initialize( Context context, String appHandle, String appSecret ) {
		initialize( context, appHandle, appSecret, "native", true );
	}

	public static XplodeCore initialize( Context context, String appHandle, String appSecret, String frameType, boolean notify ) {
		// Any framework name other than the three recognized values, null included, is stored as
		// "native"; for example "xyz" becomes "native".
		if ( !"unity".equals( frameType ) && !"corona".equals( frameType ) && !"air".equals( frameType )) {
			frameType = "native";
		}

		if (context instanceof Activity) {
			activityRef = new WeakReference( context );
		}

		synchronized ( lock ) {
			// The credentials are checked inside the lock and before anything is stored, so empty
			// credentials throw without overwriting the saved ones.
			if ( appHandle == null || appHandle.length() == 0 || appSecret == null || appSecret.length() == 0 ) {
				throw new SDKNotInitializedException( "AppHandle and Secret must not be EMPTY!" );
			}

			// Credentials are saved on every valid call, even when an instance already exists, so
			// getInstance(Context) can rebuild from the latest values.
			SdkPreferences.get( context ).edit().putString( "handle", appHandle ).putString( "secret", appSecret ).putString( "framework", frameType ).apply();
			if (instance != null) {
				// A repeat call never builds a second core. If the session is already ready and
				// notify is set, the initialized event is posted again with the current session.
				// The caller gets null here, not the existing instance.
				if ( notify && instance.sessionReady.get() ) {
					XplodeBus.bus().post( new SdkEvents.SdkInitialized( sessionManager.getSession() ) );
				}

				return null;
			}

			XplodeCore core = new XplodeCore( context, appHandle, appSecret, frameType );
			instance = core;
			return core;
		}
	}

	public static XplodeCore getInstance( Context context ) {
		synchronized (lock) {
			if (instance == null) {
				SharedPreferences prefs = SdkPreferences.get( context );
				// Rebuilds from the stored credentials with notify off. If none were saved, the
				// empty defaults make initialize throw SDKNotInitializedException, and an empty
				// framework string is normalized to "native".
				return initialize( context, prefs.getString( "handle", "" ), prefs.getString( "secret", "" ), prefs.getString( "framework", "" ), false );
			}
		}

		return instance;
	}

	/**
	 * Unlike the Context overload, this never creates an instance.
	 */
	public static XplodeCore getInstance() {
		synchronized (lock) {
			if (instance == null) {
				throw new SDKNotInitializedException( "SDK has not been initialized! Call initialize() before use." );
			}

			return instance;
		}
	}

	public static boolean isInitialized() {
		synchronized (lock) {
			// Needs both an instance and a ready session, so a freshly built core reports false
			// until a session event arrives.
			return instance != null && instance.sessionReady.get();
		}
	}

	public static void loadBreakpoint( String breakpointName, boolean immediately ) {
		// Uses appContext, so it relies on initialize having run; the loading itself runs on the
		// background executor.
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground( new com.quaderia.sdk.internal.utils.tasks.LoadBreakpointTask( appContext, breakpointName, immediately ) );
	}

	public static void showPromotion( Activity currentActivity, String breakName ) {
		// The name is defaulted before the activity check, so a null or empty name becomes
		// "_default".
		if ( TextUtils.isEmpty( breakName ) ) {
			breakName = "_default";
		}

		if ( currentActivity == null ) {
			throw new IllegalArgumentException( "Activity argument must not be null!" );
		}

		PromotionManager manager = promotionManager;
		// An invalid name is reported through a PromotionPresentFailed bus event with
		// INVALID_CHARACTERS instead of an exception.
		if ( !PromotionManager.isValidKey( breakName ) ) {
			Logger.warn( "Tried to show promotion for invalid breakpoint name: " + breakName );
			XplodeBus.bus().post( new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed( breakName, PromotionPresentFailedReason.INVALID_CHARACTERS ) );
			return;
		}

		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground( new PresentBreakpointTask( manager, breakName, currentActivity ) );
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext( Context context ) {
		appContext = context;
	}

	public static void setPendingBreakpoint( String breakpoint ) {
		pendingBreakpoint = breakpoint;
	}

	public static PromotionManager getPromotionManager() {
		return promotionManager;
	}

	public static SessionManager getSessionManager() {
		return sessionManager;
	}

	public static XplodeEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public static com.quaderia.sdk.internal.presentation.dock.DockManager getDockManager() {
		return dockManager;
	}

	public static com.quaderia.sdk.internal.push.GcmRegistrationListener getPushRegistrationListener() {
		return pushRegistrationListener;
	}

	@com.quaderia.sdk.dependencies.events.bus.Subscribe
	public final void sessionAvailable( SdkEvents.SessionAvailable signal ) {
		// Only the first session event posts SdkInitialized; later SessionAvailable events skip
		// this but still run the cache handling below.
		if ( !this.sessionReady.getAndSet( true ) ) {
			XplodeBus.bus().post( new SdkEvents.SdkInitialized( signal.session ) );
		}

		SharedPreferences prefs = SdkPreferences.get( appContext );
		boolean cacheFlush = prefs.getBoolean( "cache_flush", false );
		boolean cacheBreakpoints = prefs.getBoolean( "cache_breakpoints", true );
		// A pending flush clears its own flag, schedules FlushCacheTask and forces a full reload
		// below, so each time the flag is set one flush runs.
		if ( cacheFlush ) {
			prefs.edit().putBoolean( "cache_flush", false ).putBoolean( "cache_breakpoints", true ).apply();
			com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground( new com.quaderia.sdk.internal.utils.tasks.FlushCacheTask( appContext ) );
			cacheBreakpoints = true;
		}

		if ( preloadPromotionsOnLaunch ) {
			PromotionManager manager = promotionManager;
			Context context = appContext;
			// A full reload passes null instead of a name map and skips the expiry scan.
			if ( cacheBreakpoints ) {
				manager.loadMultiPromotions( context, null );
				return;
			}

			com.quaderia.sdk.internal.promo.BreakpointLoader.getInstance();
			// Otherwise only expired entries are refreshed. Example: the directory holds a and b,
			// and b's expires is earlier than now, so b is deleted and reloaded with the map {b:
			// 1} while a stays cached.
			String[] breakNames = com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir( context ).list();
			List expiredBreakpoints = new ArrayList();
			int expiredCount = 0;
			// Drop stored breakpoints that are unreadable or expired
			for ( String breakName : breakNames ) {
				BreakpointSettings settings = com.quaderia.sdk.internal.promo.BreakpointLoader.loadBreakpointSettings( context, breakName );
				// A missing settings file counts as expired; field expires is compared as an epoch
				// time in milliseconds.
				if ( settings == null || System.currentTimeMillis() > settings.expires ) {
					new File( com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir( context ), breakName ).delete();
					expiredBreakpoints.add( breakName );
					expiredCount++;
				}
			}

			// When nothing has expired, no load is requested.
			if ( expiredCount > 0 ) {
				Map breakpointsToLoad = new HashMap();
				for ( String breakName : (List<String>) expiredBreakpoints ) {
					breakpointsToLoad.put( breakName, 1 );
				}

				manager.loadMultiPromotions( context, breakpointsToLoad );
			}
		}
	}

	@com.quaderia.sdk.dependencies.events.bus.Subscribe
	public final void sessionUnavailable( SdkEvents.SessionUnavailable signal ) {
		// This also sets sessionReady, so whichever session event comes first posts the only
		// outcome; here that outcome is SdkInitializationFailed.
		if ( !this.sessionReady.getAndSet( true ) ) {
			XplodeBus.bus().post( new SdkEvents.SdkInitializationFailed() );
		}

	}

	@com.quaderia.sdk.dependencies.events.bus.Subscribe
	public final void promotionOpen( com.quaderia.sdk.internal.events.PromotionEvents.PromotionOpenStarted signal ) {
		this.promotionVisible = true;
	}

	@com.quaderia.sdk.dependencies.events.bus.Subscribe
	public final void promotionClose( com.quaderia.sdk.internal.events.PromotionEvents.PromotionClosed signal ) {
		this.promotionVisible = false;
	}

	public static void addListener( XplodeListener listener ) {
		XplodeEventDispatcher holder = eventDispatcher;
		// Adds under the list's monitor, and the same listener may be added more than once.
		synchronized ( holder.listeners ) {
			holder.listeners.add( listener );
		}
	}

	public static void removeListener( XplodeListener listener ) {
		XplodeEventDispatcher holder = eventDispatcher;
		synchronized ( holder.listeners ) {
			// Removes by identity (==), not equals, and removes each occurrence, so duplicate
			// registrations all go.
			Iterator listItr = holder.listeners.iterator();

			while ( listItr.hasNext() ) {
				if ( listItr.next() == listener ) {
					listItr.remove();
				}
			}

		}
	}

	// True only when statuses are tracked and none of them is set
	public final boolean allActivitiesPaused() {
		// Example: values {true, false} give false, {false, false} give true, and an empty map
		// gives false.
		if ( !this.activityResumedStates.isEmpty() ) {
			Iterator resumedStatesItr = this.activityResumedStates.values().iterator();

			while ( resumedStatesItr.hasNext() ) {
				if ( (Boolean) resumedStatesItr.next() ) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	public static void logMonetization( String jsonData ) {
		// Without initialized analytics, the purchase data is only noted at debug level and
		// dropped.
		if ( !com.quaderia.sdk.internal.Alohomora.AnalyticsManager.isInitialized() ) {
			Logger.debug( "Tried to access uninitialized analytics." );
		} else {
			try {
				JSONObject purchase = new JSONObject( jsonData );
				// purchaseTime is read as a string and parsed to a long, then formatted as UTC;
				// orderId and productId are copied as they are.
				long purchaseDate = Long.parseLong( purchase.getString( "purchaseTime" ) );
				HashMap paymentDetails = new HashMap();
				paymentDetails.put( "transactionID", purchase.getString( "orderId" ) );
				paymentDetails.put( "date", com.quaderia.sdk.internal.utils.HashUtils.formatUtcTime( purchaseDate ) );
				paymentDetails.put( "productID", purchase.getString( "productId" ) );
				// Reached only when all three keys are read; a JSONException above skips the event
				// and logs at debug level.
				com.quaderia.sdk.internal.Alohomora.AnalyticsManager.getInstance().logEvent( "__/store/purchase/finished", paymentDetails, true );
			} catch ( JSONException e ) {
				Logger.debug( e, "Error parsing in-app purchase JSON." );
			}

		}
	}

	public static void setPreloadPromotionsOnLaunch( boolean value ) {
		preloadPromotionsOnLaunch = value;
	}

	public static boolean isPreloadPromotionsOnLaunch() {
		return preloadPromotionsOnLaunch;
	}

	public static void dismissPromotion() {
		// Dismissal is only broadcast on the bus; this method does not check whether a promotion
		// is showing.
		XplodeBus.bus().post( new com.quaderia.sdk.internal.events.PromotionEvents.DismissPromotion() );
	}

	public static boolean isPromotionCached( String breakName ) {
		if ( breakName != null ) {
			com.quaderia.sdk.internal.promo.BreakpointLoader.getInstance();
			// Cached means a file or directory named after the breakpoint exists in the
			// breakpoints directory; a null name gives false without touching the disk.
			return new File( com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir( appContext ), breakName ).exists();
		}

		return false;
	}

	public static boolean isPromotionDockVisible( Activity currentActivity ) {
		if ( currentActivity == null ) {
			throw new IllegalArgumentException( "Activity argument must not be null!" );
		}

		com.quaderia.sdk.internal.presentation.dock.PromotionDock state = dockManager.dockFor( currentActivity );
		// A dock that exists but is not flagged shown counts as not visible.
		return state != null && state.shown;
	}

	public static boolean hasPromotionDock( Activity currentActivity ) {
		if ( currentActivity == null ) {
			throw new IllegalArgumentException( "Activity argument must not be null!" );
		}

		// Looks up by the activity's key, so this is true even when the dock is hidden.
		return dockManager.docks.get( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( currentActivity ) ) != null;
	}

	public static com.quaderia.sdk.internal.utils.UtilsHelper getUtilsHelper() {
		return utilsHelper;
	}

	static {
		// Runs once at class load, before any instance exists, so the Logger uses LogcatSink from
		// the first use of this class and ImageLoaderLog logging is turned off.
		Logger.setSink( new com.quaderia.sdk.internal.utils.LogcatSink() );
		com.quaderia.sdk.dependencies.imageloader.utils.ImageLoaderLog.disableLogging();
	}
}
