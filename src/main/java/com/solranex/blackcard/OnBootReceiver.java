/*
 * On any broadcast it receives, calls WakefulIntentService.acquireStaticLock before starting
 * TaskButlerService, then shows a toast and logs.
 */
package com.solranex.blackcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class OnBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("debug10","here");
		WakefulIntentService.acquireStaticLock(context);
		context.startService(new Intent(context, TaskButlerService.class));
		Toast.makeText(context, "This is an Android Toast Message3", Toast.LENGTH_LONG).show();
		Log.i("debug11","here");
		Log.i("debug12","here");
	}
}
