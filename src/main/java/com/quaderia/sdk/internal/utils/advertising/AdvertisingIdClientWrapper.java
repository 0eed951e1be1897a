/*
 * Caches the Play Services availability check and the advertising ID info on each instance, so
 * each lookup runs once and is then reused. Both methods are synchronized, so concurrent callers
 * wait for a single lookup.
 */
package com.quaderia.sdk.internal.utils.advertising;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

final class AdvertisingIdClientWrapper
{

	private AdvertisingIdClient.Info	info			= null;
	private Boolean	available		= null;

	public synchronized boolean isPlayServicesAvailable(Context context)
	{
		try
		{
			// Only a completed check is stored, so after a NullPointerException or
			// SecurityException the check runs again on the next call.
			if (available == null)
				available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
		}
		catch (NullPointerException e)
		{
			return false;
		}
		catch (SecurityException e)
		{
			// A SecurityException counts as available, so getAdvertisingInfo is still attempted.
			return true;
		}

		return available;
	}

	public synchronized AdvertisingIdClient.Info getAdvertisingInfo(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException,
			IOException
	{
		try
		{
			if (info == null)
				info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		}
		catch (NullPointerException e)
		{
			throw new GooglePlayServicesNotAvailableException(8);
		}
		catch (SecurityException e)
		{
			// Callers in AdvertisingUtils turn this IOException into the IO error marker.
			throw new IOException("Broken google play services due to READ_GSERVICES exception");
		}

		return info;
	}

}
