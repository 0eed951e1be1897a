/*
 * Opens one private preferences file on first use and caches it in a static field. The method is
 * synchronized, so concurrent first calls open the file only once.
 */
package com.quaderia.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPreferences {
	private static SharedPreferences preferences = null;

	public synchronized static SharedPreferences get( Context context ) {
		if ( preferences == null ) {
			preferences = context.getSharedPreferences( "quaderia.sdk.preferences", Context.MODE_PRIVATE );
		}
		return preferences;
	}

}
