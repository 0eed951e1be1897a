/*
 * Offers static access to the advertising ID, the limit-ad-tracking flag and Play Services
 * availability through one shared caching wrapper, plus pass-through calls to
 * GoogleCloudMessaging. getAdvertisingId turns lookup failures into fixed marker strings, and it
 * throws for integration errors.
 */
package com.quaderia.sdk.internal.utils.advertising;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.IOException;

public final class AdvertisingUtils
{

	/**
	 * A single shared instance, so the first successful lookup answers every later call.
	 */
	static AdvertisingIdClientWrapper	helper	= new AdvertisingIdClientWrapper();

	public static boolean isPlayServicesAvailable(Context context)
	{
		return helper.isPlayServicesAvailable(context);
	}

	public static String getAdvertisingId(Context context)
	{
		final String ADVERTISING_ID_NOT_AVAILABLE = "ADVERTISING_ID_NOT_AVAILABLE";
		final String ADVERTISING_ID_IO_ERROR = "ADVERTISING_ID_IO_ERROR";
		// Without Play Services the method goes straight to the not-available marker.
		if (isPlayServicesAvailable(context))
		{
			try
			{
				Logger.debug("Requesting AdvertisingIdClient.Info...");
				AdvertisingIdClient.Info adInfo = helper.getAdvertisingInfo(context);
				Logger.debug("AdInfo id " + adInfo.getId());
				return adInfo.getId();
			}
			catch (VerifyError e)
			{//If Google Play Services library is NOT integrated 
				// A VerifyError is rethrown as an unchecked RuntimeException, so the app fails
				// instead of receiving a marker.
				throw new RuntimeException("Application does not have Google Play Services 4.0.30 or newer integrated. "
						+ "You MUST integrate Google Play Services 4.0.30 or newer for Xplode SDK to work correctly!");
			}
			catch (IllegalStateException e)
			{//If com.google.android.gms.version metatag is NOT set
				Logger.debug("Failed to get advertiser ID: " + e.getMessage());
				// Rethrown with the manifest declaration that is needed, instead of being mapped
				// to a marker.
				throw new IllegalStateException(
						"A required meta-data tag in your app's AndroidManifest.xml does not exist.  "
								+ "You must have the following declaration within the <application> element:     "
								+ "<meta-data android:name=\"com.google.android.gms.version\" " + "android:value=\""
								+ "4030500" + "\" />\n");
			}
			catch (IOException e)
			{
				// This also covers the SecurityException that the wrapper maps to IOException.
				return ADVERTISING_ID_IO_ERROR;
			}
			catch (GooglePlayServicesRepairableException e)
			{
				return ADVERTISING_ID_NOT_AVAILABLE;
			}
			catch (GooglePlayServicesNotAvailableException e)
			{
				// After logging, control falls through to the not-available marker below.
				Logger.debug("Google play services not available: " + GooglePlayServicesUtil.getErrorString(e.errorCode));
			}
		}
		return ADVERTISING_ID_NOT_AVAILABLE;
	}

	public static boolean isAdTrackingAllowed(Context applicationContext)
	{
		// Defaults to false, so missing Play Services or any caught failure reports tracking as
		// not allowed. An IllegalStateException is not caught here and reaches the caller.
		boolean result = false;
		if (helper.isPlayServicesAvailable(applicationContext))
		{
			try
			{
				// Tracking is allowed exactly when limit-ad-tracking is off.
				result = !helper.getAdvertisingInfo(applicationContext).isLimitAdTrackingEnabled();
			}
			catch (VerifyError e)
			{//If Google Play Services library is NOT integrated 
			}
			catch (IOException e)
			{
			}
			catch (GooglePlayServicesRepairableException e)
			{
			}
			catch (GooglePlayServicesNotAvailableException e)
			{
			}
		}
		return result;
	}

	public static String registerGcm(Context context, String senderId) throws IOException
	{
		// Any IOException from register is passed to the caller.
		return GoogleCloudMessaging.getInstance(context).register(senderId);
	}

	public static String getGcmMessageType(Context context, Intent intent)
	{
		return GoogleCloudMessaging.getInstance(context).getMessageType(intent);
	}
}
