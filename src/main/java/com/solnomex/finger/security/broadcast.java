/*
 * Reacts to screen broadcasts. On ACTION_SCREEN_OFF it starts FingerSecurityActivity, and on any
 * broadcast it restarts Mainservice when the ServiceScreen setting in Screensettings is on and the
 * service is not listed as running.
 */
package com.solnomex.finger.security;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.PowerManager;

public class broadcast extends BroadcastReceiver 
{
	PowerManager pm;
	SharedPreferences spref;
	SharedPreferences.Editor edit;
	Boolean serviceEnabled;
	Context appContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		IntentFilter screen_ON = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screen_ON.addAction(Intent.ACTION_SCREEN_OFF);
		
		appContext = context;
		spref = context.getSharedPreferences("Screensettings", Context.MODE_PRIVATE);
		edit = spref.edit();
		// ServiceScreen is the switch that prefsActivity writes; it reads false when unset.
		serviceEnabled = spref.getBoolean("ServiceScreen", false);
		
		// Bring up the lock screen whenever the screen turns off
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			Intent i=new Intent(context,FingerSecurityActivity.class);
			// A receiver's context is not an activity, so starting one from it requires
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		
		// Restart the lock service if it is enabled but not running
		if(serviceEnabled){
		boolean isRunning=checkMyServiceRunningOrNot();
		if (!isRunning)
		{
			Intent intet = new Intent(context, Mainservice.class);
			context.startService(intet);
		}
		}
	}
	
	/**
	 * Returns true only if Mainservice is among the running services.
	 */
	private boolean checkMyServiceRunningOrNot()
	{
		boolean isMyServiceRunning = false;
		ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole list. The match is by fully qualified class name,
		// and the loop returns on the first hit.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
		{
		    if (Mainservice.class.getName().equals(service.service.getClassName()))
		    {
		        isMyServiceRunning = true;
				return isMyServiceRunning;
		    }
		}
		return isMyServiceRunning;
	}
}
