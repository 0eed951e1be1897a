/*
 * Runs as a Runnable that, when Play Services is present and both push permissions are granted,
 * records the notification icon, obtains a fresh GCM ID when needed and queues a
 * RegisterPushRequest. Its state lives in SdkPreferences under the GCM.* keys, which it shares
 * with GcmRegistrationListener; that listener sets GCM.registered once a PushRegistered event
 * carries the stored ID. Storing a new ID resets that flag, so the request is queued again.
 */
package com.quaderia.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.quaderia.sdk.internal.network.requests.RegisterPushRequest;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.utils.SdkBuild;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Checks push prerequisites, refreshes the GCM ID when needed and requests its registration.
 */
public final class PushRegistrationTask implements Runnable
{

    final GcmRegistrationListener listener;
    final String senderId;
    /**
     * A value of 0 means the application icon is used as the notification icon.
     */
    final int icon;

    public PushRegistrationTask(GcmRegistrationListener listener, String senderId, int icon)
    {
        this.listener = listener;
        this.senderId = senderId;
        this.icon = icon;
    }

    @Override
    public final void run()
    {
        XplodeCore.getInstance();
        Context context = XplodeCore.getAppContext();

        if (com.quaderia.sdk.internal.utils.advertising.AdvertisingUtils.isPlayServicesAvailable(context))
        {
            ArrayList<String> permissionErrors = new ArrayList<String>();

            boolean permsOk = true;

            // A non-zero result means the permission is not granted. WAKE_LOCK is checked only
            // when RECEIVE is granted, so at most one error is collected and logged.
            if (context.checkCallingOrSelfPermission("com.google.android.c2dm.permission.RECEIVE") != 0)
            {
                permissionErrors.add("Missing com.google.android.c2dm.permission.RECEIVE permission, Xplode push WILL NOT FUNCTION!");
                permsOk = false;
            }
            else
            {
                if (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") != 0)
                {
                    permissionErrors.add("Missing android.permission.WAKE_LOCK permission, Xplode push WILL NOT FUNCTION!");
                    permsOk = false;
                }
            }

            if (permissionErrors.size() > 0)
            {
                Logger.error("========= XPLODE ERROR =========");

                for (String string : permissionErrors)
                {
                    Logger.error(string);
                }
            }

            if (permsOk)
            {
                SharedPreferences prefs = SdkPreferences.get(context);

                // The key joins the SDK build name, the app version code and the getIdid value, so
                // changing any of them forces a new GCM ID below.
                String key = SdkBuild.getName() + String.valueOf(AppConfig.getInstance().versionCode) + AppConfig.getInstance().getIdid();

                String gcmId = prefs.getString("GCM.ID", null);
                String savedKey = prefs.getString("GCM.Key", "");
                boolean registered = prefs.getBoolean("GCM.registered", false);

                // dont do anything if icon is the same
                if (prefs.getInt("GCM.icon", -1) != icon)
                {
                    int resId = icon != 0 ? icon : context.getApplicationInfo().icon;

                    try
                    {
                        // The drawable is loaded only to check that resId resolves, because an
                        // unknown id throws NotFoundException.
                        context.getResources().getDrawable(resId);
                    }
                    catch (Resources.NotFoundException nfe)
                    {
                        Logger.error("Notification icon passed in XplodePush.register() is NOT a valid drawable, falling back to application icon!");
                        resId = context.getApplicationInfo().icon;
                    }

                    // The stored value may differ from icon after the fallback, so a later run
                    // with the same bad icon resolves it again.
                    prefs.edit().putInt("GCM.icon", resId).commit();
                }

                // A new ID is fetched when no ID is stored or the key differs. For example, an
                // update that raises versionCode changes the key, so a new ID is fetched.
                if (!savedKey.equals(key) || gcmId == null)
                {
                    try
                    {
                        gcmId = com.quaderia.sdk.internal.utils.advertising.AdvertisingUtils.registerGcm(context, senderId);
                    }
                    catch (IOException ioe)
                    {
                        Logger.error("Failed to retrieve GCM ID for this device.", ioe);
                        // Returning here leaves all preferences unchanged, so the next run tries
                        // again.
                        return;
                    }

                    // The ID, key and cleared flag go into one commit, so the stored key only
                    // matches once an ID exists for it.
                    prefs.edit().putString("GCM.ID", gcmId).putString("GCM.Key", key).putBoolean("GCM.registered", false).commit();

                    Logger.debug("GCM ID [Version: " + AppConfig.getInstance().versionCode + "]: " + gcmId);

                    registered = false;
                }

                // The flag stays false until the listener sees a matching event, so each run
                // before then queues another request.
                if (!registered)
                {
                    RegisterPushRequest request = new RegisterPushRequest(gcmId);

                    RequestQueue.getInstance().add(request);
                }
                else
                {
                    Logger.debug("GCM ID already registered.");
                }
            }
        }
        else
        {
            Logger.error("No Google Play Services present on device, push registration is not possible.");
        }
    }

}
