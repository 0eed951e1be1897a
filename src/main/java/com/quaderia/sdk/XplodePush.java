package com.quaderia.sdk;

import android.content.res.Resources;

import com.quaderia.sdk.internal.push.GcmRegistrationListener;
import com.quaderia.sdk.internal.push.PushRegistrationTask;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

/**
 * Entry point for Xplode Push SDK
 * 
 */
public class XplodePush {

	/**
	 * Registers the current application for push with the given GCM sender id.
	 * 
	 * @param senderId your gcm sender id.
	 * @param iconDrawableId the resource id of a drawable R.drawable... int.
	 */
	public static void register(
		final String senderId, final int iconDrawableId) {

		XplodeCore.getInstance();
		GcmRegistrationListener registrar = XplodeCore.getPushRegistrationListener();
		Logger.debug("Attempting to register for push with senderId " + senderId);
		// Registration runs through TaskExecutor.getInstance().runInBackground, a different method
		// from the runOnMainThread call used for dock work.
		TaskExecutor.getInstance().runInBackground(new PushRegistrationTask(registrar, senderId, iconDrawableId));
	}

	/**
	 * Registers the current application for push with the given GCM sender id,
	 * looking up the icon drawable by name.
	 * 
	 * @param senderId your gcm sender id.
	 * @param iconDrawableName the drawable name (i.e. ic_launcher)
	 */
	static void register(
		final String senderId, final String iconDrawableName) {

		XplodeCore.getInstance();
		Resources resources = XplodeCore.getAppContext().getResources();
		XplodeCore.getInstance();
		// Resources.getIdentifier returns 0 when no drawable has this name, and that 0 is passed
		// on as the icon id.
		int drawId = resources.getIdentifier(iconDrawableName, "drawable",
			XplodeCore.getAppContext().getPackageName());

		register(senderId, drawId);
	}
}
