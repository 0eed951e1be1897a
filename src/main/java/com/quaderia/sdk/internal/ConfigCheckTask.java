/*
 * Checks the host app's setup and, when it passes, initializes the SDK's configuration and
 * announces whether a session exists. run reads the app version code, then requires Google Play
 * Services, the INTERNET and ACCESS_NETWORK_STATE permissions and a declared PromotionActivity, in
 * that order, so the first missing item is the one reported. A failure logs a banner, posts
 * SessionUnavailable on XplodeBus and returns before any init step. On success, AppConfig,
 * ServerUrls, ImageLoaderSetup and NativeUtils are initialized in turn, and then the session
 * manager is asked for a session.
 */
package com.quaderia.sdk.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.quaderia.sdk.SDKNotInitializedException;
import com.quaderia.sdk.internal.events.SdkEvents;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.NativeUtils;
import com.quaderia.sdk.internal.utils.ServerUrls;
import com.quaderia.sdk.internal.utils.PlayServicesLibrary;
import com.quaderia.sdk.internal.utils.AppConfig;
import com.quaderia.sdk.internal.utils.ImageLoaderSetup;

final class ConfigCheckTask implements Runnable {
    ConfigCheckTask(XplodeCore core, Context context, String appId, String appSecret, String framework) {
        this.core = core;
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.framework = framework;
    }

    final XplodeCore core;
    final Context context;
    final String appId;
    final String appSecret;
    final String framework;

    public final void run() {
        // Handed to AppConfig.init below whether or not the lookup succeeds.
        int appVersionCode = -1;
        try {
            appVersionCode = XplodeCore.appContext.getPackageManager().getPackageInfo(XplodeCore.appContext.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            // version code stays -1
        }
        try {
            if (PlayServicesLibrary.isPresent()) {
                // A result other than 0, PackageManager.PERMISSION_GRANTED, counts as missing;
                // INTERNET is checked first, so only its error is logged when both permissions are
                // absent.
                if(context.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
                    throw new SDKNotInitializedException("Application does not have android.permission.INTERNET permission. "+
                            "You must add <uses-permission android:name=\"android.permission.INTERNET\" /> to your AndroidManifest.xml!");
                } else if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != 0) {
                    throw new SDKNotInitializedException("Application does not have android.permission.ACCESS_NETWORK_STATE permission. "+
                            "You must add <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" /> to your AndroidManifest.xml!");
                } else {
                    try {
                        // Flag 1 is PackageManager.GET_ACTIVITIES, which makes the returned
                        // PackageInfo list the manifest's activities.
                        ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).activities;
                        boolean foundPromotionActivity = false;
                        // Compares full class names exactly and stops at the first match, so the
                        // scan direction does not affect the result.
                        for(int i = activities.length - 1; i >= 0; i--) {
                            if(activities[i].name.equals("com.quaderia.sdk.promotion.PromotionActivity")) {
                                foundPromotionActivity = true;
                                break;
                            }
                        }
                        if(!foundPromotionActivity) {
                            throw new SDKNotInitializedException("Application does not have Xplode promotion activity defined! "+
                                 "You must add <activity android:name=\"com.quaderia.sdk.promotion.PromotionActivity\" android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"/> to your AndroidManifest.xml!");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // the activity check is skipped
                    }
                }
            }
            else {
                throw new SDKNotInitializedException("Application does not have Google Play Services 4.0.30 or newer integrated. You MUST integrate Google Play Services 4.0.30 or newer for Xplode SDK to work correctly!");
            }
        }
        catch (SDKNotInitializedException sdkie) {
             Logger.error("============ XPLODE CONFIGURATION ERROR  ============");
             Logger.error(sdkie.getMessage());
             Logger.error("=====================================================");
             XplodeBus.bus().post(new SdkEvents.SessionUnavailable());
             // Clears the shared XplodeCore state, so the SDK stays uninitialized after a config error.
             XplodeCore.instance = null;
             return;
        }

		// Must run before the session query below, because SessionManager.getSession calls
		// AppConfig.getInstance().
		AppConfig.init(
				XplodeCore.appContext,
				appId,
				appSecret,
				appVersionCode,
				framework);

        ServerUrls.init(XplodeCore.appContext);

        ImageLoaderSetup.init(XplodeCore.getAppContext());

        // Gets the context passed to this task rather than the XplodeCore.appContext used by the
        // steps above.
        NativeUtils.init(this.context);

        // Can block on a start-session request; null here means the server returned no idid, and
        // subscribers then get SessionUnavailable.
        SessionInfo session = XplodeCore.sessionManager.getSession();
        if(session != null) {
            XplodeBus.bus().post(new SdkEvents.SessionAvailable(session));
        } else {
            XplodeBus.bus().post(new SdkEvents.SessionUnavailable());
        }
    }
}
