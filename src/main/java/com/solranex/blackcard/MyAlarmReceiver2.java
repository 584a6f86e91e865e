/*
 * Handles its alarm like MyAlarmReceiver but passes "s" in the "foo" extra to MyTestService. It
 * starts the service first and then cancels its own alarm. cancelAlarm2 is static and takes a
 * Context, so other code can cancel this alarm without an instance.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyAlarmReceiver2 extends BroadcastReceiver {
	public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
	public static String counter = "s";
	 public static final int REQUEST_CODE = 67891;
	
	Context con;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.acquireStaticLock(context);
		Log.i("outkast2", "called again");
		con = context;
		counter = "s";
		Log.i("bikes5", "hereeee");
		Log.i("cars5", "hereee");
		Intent i3 = new Intent(context, MyTestService.class);
		i3.putExtra("foo", counter);
		context.startService(i3);
		cancelAlarm2(con);
	
        
	
		
		
		
	}
	
	/**
	 * The Intent and REQUEST_CODE must match the ones used when the alarm was set, or cancel finds
	 * no alarm to remove.
	 */
	public static final void cancelAlarm2(Context context) {
		Intent intent2 = new Intent(context, MyAlarmReceiver2.class);
		PendingIntent pIntent2 = PendingIntent.getBroadcast(context, MyAlarmReceiver2.REQUEST_CODE, intent2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Get the alarm manager service
		AlarmManager alarm2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Stop the recurring alarm if it exists
		alarm2.cancel(pIntent2);
	}
	
	
}
