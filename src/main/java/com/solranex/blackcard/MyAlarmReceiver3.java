/*
 * Takes the WakefulIntentService static lock and starts MyTestService with the extra "foo" set to
 * "t". Unlike the other two receivers, it cancels no alarm, so any repeating alarm that fires it
 * stays in place.
 */
package com.solranex.blackcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyAlarmReceiver3 extends BroadcastReceiver {
	public static final String ACTION = "com.codepath.example.servicesdemo.alarm";
	public static String counter = "t";
	 public static final int REQUEST_CODE = 67891;
	
	Context con;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.acquireStaticLock(context);
		Log.i("outkast3", "called again");
		con = context;
		counter = "t";
		Log.i("bikes8", "hereeee");
		Log.i("cars3", "hereee");
		Intent i3 = new Intent(context, MyTestService.class);
		i3.putExtra("foo", counter);
		context.startService(i3);
	
        
	
		
		
		
	}
	
	
}
