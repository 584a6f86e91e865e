/*
 * On each alarm broadcast, it takes the static lock of WakefulIntentService, cancels this
 * receiver's own pending alarm, and starts MyTestService with the extra "foo" set to "r". The
 * static counter is set again on every receive, so this receiver always passes "r".
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyAlarmReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
	public static String counter="r";
	public static final int REQUEST_CODE = 12345;
	Context con;
	public static int counter2;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.acquireStaticLock(context);
		Log.i("outkast", "called");
		// con must be set before cancelAlarm runs, because that method builds its Intent and looks
		// up the AlarmManager through it.
		con = context;
		counter = "r";
		Log.i("bikes", "here");
		Log.i("cars", "here");
		cancelAlarm();
		Intent i3 = new Intent(context, MyTestService.class);
		i3.putExtra("foo", counter);
		context.startService(i3);
	
        
		
		
		
	}
	
	public void cancelAlarm() {
		// Cancelling works only if this PendingIntent matches the one the alarm was set with: the
		// same receiver class and the same REQUEST_CODE.
		Intent intent = new Intent(con, MyAlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(con, MyAlarmReceiver.REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Get the alarm manager service
		AlarmManager alarm = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
		// Stop the recurring alarm if it exists
		alarm.cancel(pIntent);
	}
	
	
}
