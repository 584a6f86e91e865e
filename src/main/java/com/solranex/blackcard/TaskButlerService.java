/*
 * Schedules the app's two repeating alarms from stored preferences, running as a wake-lock-holding
 * intent service. Each handled intent reads four integer flags. It sets a fifteen-minute inexact
 * repeating wake-up alarm for MyAlarmReceiver when the c flags allow it, and another for
 * MyAlarmReceiver2 when the d flags allow it. It then hands the intent to the parent's handler,
 * which releases the wake lock held for this work.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

public class TaskButlerService extends WakefulIntentService {
	 
	static SharedPreferences pref;
	int starterc;
	static SharedPreferences.Editor editor;
    int starterd;
    int togc;
    int togd;
    
	public TaskButlerService() {
	    super("TaskButlerService");
	}
	 
	@Override	
	protected void onHandleIntent(Intent intent) {
		    Log.i("debug1","here");
		    // Passing false applies the XML defaults without overwriting values already saved.
		    // Keys that are still absent read as 0 below.
		    PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);
	        pref = PreferenceManager.getDefaultSharedPreferences(this); 
		    starterc = pref.getInt("cfinal",0);
		    starterd = pref.getInt("dfinal",0);
		    togc = pref.getInt("ctoggle",0);
		    togd = pref.getInt("dtoggle",0);
		    Log.i("starterval", "c is" + starterc + "d is" + starterd);
		    Toast.makeText(this, "This is an Android Toast Message1", Toast.LENGTH_SHORT).show();
		    // Either c flag at 1 enables the first alarm; with both keys missing, it stays off.
		    if(starterc == 1 || togc == 1){
			    Intent intent1 = new Intent(getApplicationContext(), MyAlarmReceiver.class);
			    // The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent.
			    // Scheduling it again replaces the existing alarm instead of adding a second one.
			    PendingIntent pIntent = PendingIntent.getBroadcast(this, MyAlarmReceiver.REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			    Log.i("debug2","here");
			    // The first firing is now, so the receiver runs right away and then about every
			    // fifteen minutes.
			    long firstMillis = System.currentTimeMillis();
			    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The alarm is inexact, so the system may batch or shift the firings.
				alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pIntent);
				Log.i("debug3","here");
			}
			// The second alarm is enabled by dfinal 1, or by dtoggle 1 or 2.
			if(starterd == 1 || togd == 2 || togd == 1){
			Intent intent2 = new Intent(getApplicationContext(), MyAlarmReceiver2.class);
			PendingIntent pIntent2 = PendingIntent.getBroadcast(this, MyAlarmReceiver2.REQUEST_CODE, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			long firstMillis2 = System.currentTimeMillis();
			AlarmManager alarm2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarm2.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis2, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pIntent2);
			Toast.makeText(this, "This is an Android Toast Message8", Toast.LENGTH_SHORT).show();
			}
		// This has to come after the scheduling, because the parent's handler releases the local
		// wake lock taken in onStart.
		super.onHandleIntent(intent);
		Toast.makeText(this, "This is an Android Toast Message9", Toast.LENGTH_SHORT).show();
	}
}
