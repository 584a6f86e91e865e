/*
 * Handles game push messages. onReceive loads the player's preference flags, current user and
 * installation into fields, then passes every intent to onPushReceive, which reads the numeric
 * midas code from the push JSON and runs the matching branch. Challenge codes 1, 2, 3 and 9
 * rewrite the phone456 status text and the ctoggle/cfinal keys, and cancel or restart the
 * MyAlarmReceiver alarm. Defense codes 5, 6, 7 and 8 do the same with phone789, dtoggle/dfinal and
 * MyAlarmReceiver2. When HomeScreen is open, its static text views are refreshed from the stored
 * strings, and each matched branch posts a notification that opens MainActivity.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.parse.ParseInstallation;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiver extends ParsePushBroadcastReceiver{

	public static CountDownTimer COTimer;
	public static CountDownTimer defenseTimer;
	public static CountDownTimer vmTimer;
	public static CountDownTimer challengeTimer;
	/**
	 * Cached from cfinal in onReceive. While it is 1, challenge codes skip their preference and
	 * alarm changes but still post their notification.
	 */
	int finalctog;
	/**
	 * Cached from dfinal in onReceive. While it is 1, codes 5, 6 and 7 skip their changes, and
	 * code 8 skips only its HomeScreen swap.
	 */
	int finaldtog;


	public static final String PARSE_DATA_KEY = "com.parse.Data";
	public String notification;
	ParseUser cUser;
	Context con;
	/**
	 * Static and reassigned on every onReceive; the static editor is built from it there.
	 */
	static SharedPreferences pref;
	/**
	 * From defensescoregame1, default false; codes 5, 6 and 7 do nothing unless it is true.
	 */
	boolean defensestat;
	/**
	 * From yourscoregame1, default false; codes 1, 2, 3 and 9 do nothing unless it is true.
	 */
	boolean challengestat;
	static SharedPreferences.Editor editor;
	ParseInstallation parseInstall;
	String pushCode = "no data";
	String messa = "no data";
	String title = "no data";
	/**
	 * android.resource URIs built from the package name and a raw resource id. They are used as
	 * notification sounds: uriwin for code 2, urilose for code 3, and uridamn for codes 6, 8 and
	 * 9.
	 */
	Uri uriwin = Uri.parse("android.resource://com.solranex.blackcard/"+ R.raw.cawin);
	Uri urilose = Uri.parse("android.resource://com.solranex.blackcard/"+R.raw.calose);
	Uri urilostcard = Uri.parse("android.resource://com.solranex.blackcard/"+R.raw.lostcard);
	Uri uridamn = Uri.parse("android.resource://com.solranex.blackcard/"+R.raw.damnson);


	/**
	 * Does not call super, so there is no dispatch by action. Every intent goes to onPushReceive,
	 * and only after the fields that method reads have been loaded.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("henna", "testhere");
		// With readAgain false, the XML defaults are applied only once, so values the user already
		// has are kept.
		PreferenceManager.setDefaultValues(context, R.xml.preferences,false);
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		defensestat = pref.getBoolean("defensescoregame1", false);
		challengestat = pref.getBoolean("yourscoregame1", false);
		editor = pref.edit();
		con = context;
		cUser = ParseUser.getCurrentUser();
		parseInstall = ParseInstallation.getCurrentInstallation();
		// Both flags are read before any branch writes them, so the guards in onPushReceive see
		// the values from before this push.
		finaldtog = pref.getInt("dfinal", 0);
		finalctog = pref.getInt("cfinal", 0);
		onPushReceive(context, intent);
	}

	/**
	 * Not called from onReceive above, which sends every intent straight to onPushReceive.
	 */
	@Override
	protected void onPushOpen(Context context, Intent intent)
	{
		Log.i("henna", "ahahahah");

	pushCode.substring(pushCode.length() - 1);

			Intent intent2open = new Intent(context, HomeScreen.class); 
			context.startActivity(intent2open);
		 
}


	@Override
	protected void onPushReceive(Context context, Intent intent)
	{

		// Base handling runs first. getNotification below returns null, which leaves the
		// notifications to the branches that follow.
		super.onPushReceive(context, intent);
		
		Log.i("henna", "ahahahah");


		
		Log.i("henna", "333333");
		JSONObject data = getDataFromIntent(intent);
		Intent i2 = new Intent(context, MainActivity.class); 
		i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and no flags. Every branch uses this as its tap target, so each
		// notification opens MainActivity on top of a cleared task.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i2, 0);


		try
		{
			// midas selects the branch below; a push without it is 0 and takes none. alert and
			// title fill the notification text. A missing key stops the remaining reads, and the
			// fields keep their previous values.
			pushCode = data.optString("midas", "0");
			// Each branch below parses pushCode as an int, so midas must be integer text. Only one
			// code can match per push, and values not listed, such as 4, match no branch.
			Log.i("tis", pushCode);
			messa = data.getString("alert");
			Log.i("mis", messa);
			title = data.getString("title");
			Log.i("tiis", title);
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}

		//challenger's turn
		if (Integer.parseInt(pushCode) ==1 && challengestat == true)
		{
			// Guard on cfinal as read in onReceive. Example: with cfinal 0, a code 1 push stores
			// urturn, ctoggle 2 and cfinal 1. A later code 2 push then finds finalctog 1, leaves
			// phone456 unchanged and only notifies.
			if (finalctog !=1)
			{

				// Cancelling and then scheduling restarts the MyAlarmReceiver countdown at three
				// hours from now.
				cancelAlarm(context);
				editor.putString("phone456", context.getResources().getString(R.string.urturn));
				editor.putInt("ctoggle", 2);
				editor.putInt("cfinal", 1);
				editor.commit();
				scheduleAlarm(context);


				// HomeScreen's static views are touched only while homeopen is set. The texts are
				// read back after commit, so they show what was just stored.
				if (HomeScreen.homeopen != null)
				{	
					HomeScreen.challengeList.setText(pref.getString("phone456", "upset"));
					HomeScreen.defenseList.setText(pref.getString("phone789", "Nuthin"));
				}

			}


			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			// Each code uses its own tag and id, so notifications for different codes stand side
			// by side, while a repeat of the same code replaces the earlier one.
			notificationManager.notify("MyTag1", 60945, builder.build());

		}
		
		//challenger received and won
		if (Integer.parseInt(pushCode) ==2 && challengestat == true)
		{
			if (finalctog !=1)
			{

				// A win stops the challenge alarm without rescheduling and clears ctoggle, but
				// leaves cfinal as it was.
				cancelAlarm(context);
				editor.putString("phone456", context.getResources().getString(R.string.win));
				editor.putInt("ctoggle", 0);
				editor.commit();


				if (HomeScreen.homeopen != null)
				{	
					HomeScreen.challengeList.setText(pref.getString("phone456", "upset"));
					HomeScreen.defenseList.setText(pref.getString("phone789", "Nuthin"));
				}

			}



			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setAutoCancel(true);
			builder.setSound(uriwin);



			builder.setContentIntent(contentIntent);
			notificationManager.notify("MyTag2", 56120, builder.build());

		}
		
		//player receives update from his challenger
		if (Integer.parseInt(pushCode) ==3 && challengestat == true)
		{
			if (finalctog !=1)
			{

				// A loss mirrors code 2: the alarm is stopped, ctoggle goes to 0, and cfinal is
				// untouched.
				cancelAlarm(context);
				editor.putString("phone456", context.getResources().getString(R.string.lose));
				editor.putInt("ctoggle", 0);
				editor.commit();




				if (HomeScreen.homeopen != null)
				{
					HomeScreen.challengeList.setText(pref.getString("phone456", "upset"));
					HomeScreen.defenseList.setText(pref.getString("phone789", "Nuthin"));
				}

			}


			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			builder.setSound(urilose);



			notificationManager.notify("MyTag3", 99522, builder.build());

		}


		//player is attacked
		if (Integer.parseInt(pushCode) == 5 && defensestat == true)
		{
			// Guard on dfinal as read in onReceive. Code 5 sets it to 1, so later codes 5, 6 and 7
			// only notify until dfinal changes.
			if (finaldtog != 1)
			{

				// Together with scheduleAlarm2 below, this restarts the MyAlarmReceiver2 countdown
				// at three hours from now.
				cancelAlarm2(context);


				editor.putString("phone789", context.getResources().getString(R.string.urturn));
				editor.putInt("dtoggle", 1);
				editor.putInt("dfinal",  1);
				editor.commit();
				scheduleAlarm2(context);


				if (HomeScreen.homeopen != null)
				{
					HomeScreen.defenseList.setText(pref.getString("phone789", "upset"));
					HomeScreen.challengeList.setText(pref.getString("phone456", "Nuthin"));

				}

				Log.i("annalise", "here");

			}
			Log.i("annalise2", "here2");
			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);



			notificationManager.notify("MyTag5", 25066, builder.build());

		}

		//opponent moved and defender succeeded
		if (Integer.parseInt(pushCode) ==6 && defensestat == true)
		{
			if (finaldtog !=1)
			{

				// A successful defense stops the defense alarm without rescheduling and leaves
				// dtoggle and dfinal untouched.
				cancelAlarm2(context);

				editor.putString("phone789", context.getResources().getString(R.string.defended));
				editor.commit();


				if (HomeScreen.homeopen != null)
				{
					HomeScreen.defenseList.setText(pref.getString("phone789", "upset"));
					HomeScreen.challengeList.setText(pref.getString("phone456", "Nuthin"));

				}

			}


			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setSound(uridamn);


			builder.setContentIntent(contentIntent);
			builder.setAutoCancel(true);
			notificationManager.notify("MyTag6", 48732, builder.build());

		}

		//opponent moved but earned card
		if (Integer.parseInt(pushCode) == 7 && defensestat == true)
		{
			if (finaldtog !=1)
			{

				cancelAlarm2(context);

				editor.putString("phone789", context.getResources().getString(R.string.lostcard));
				editor.putInt("dtoggle", 3);
				editor.putInt("dfinal",  1);
				editor.commit();

				// bcStatus is set on the local user object first. Globals.bcstatus mirrors it only
				// when Globals.coupling exists, and saveEventually below queues the upload without
				// blocking.
				cUser.put("bcStatus", 1);

				if (Globals.coupling!= null)
				{
					Globals.bcstatus = 1;

				}



				if (HomeScreen.homeopen != null)
				{
					HomeScreen.defenseList.setText(pref.getString("phone789", "upset"));
					HomeScreen.challengeList.setText(pref.getString("phone456", "Nuthin"));

				}


				cUser.saveEventually();
				scheduleAlarm2(context);
				Log.i("bakersdozen", "downbelow");

			}


			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setContentIntent(contentIntent);
			
			builder.setAutoCancel(true);
			notificationManager.notify("MyTag7", 70045, builder.build());

		}
		//game starts push, starts the defense alarm
		if (Integer.parseInt(pushCode) == 8)
		{	
			// There is no defensestat check here; this push is what sets defensescoregame1 true,
			// which enables codes 5 to 7 on later pushes. The alarm and keys are written
			// unconditionally, and finaldtog gates only the HomeScreen swap.
			scheduleAlarm2(context);
			editor.putString("phone789", context.getResources().getString(R.string.defendnow));
			editor.putInt("dtoggle", 1);
			editor.putInt("dfinal",  1);
			editor.putBoolean("defensescoregame1", true);
			editor.commit();
			
			

			if (finaldtog != 1)
			{

				if (HomeScreen.homeopen != null)
				{
					// Swaps the new-game panel for the lists only if the panel is still showing,
					// then fills both lists from the stored strings.
					if(HomeScreen.originNewGame.getVisibility() == View.VISIBLE)
					{
						HomeScreen.listContainer.setVisibility(View.VISIBLE);
						HomeScreen.originNewGame.setVisibility(View.GONE);
						HomeScreen.defenseList.setText(pref.getString("phone789", "Nuthin"));
						HomeScreen.challengeList.setText(pref.getString("phone456", "Nuthin"));
						Log.i("newgame", "visible");
					}
				}

				Log.i("finaldtog", "here");
				// Logs the dfinal value just committed, not the cached finaldtog.
				Log.i("finaldtogz", Integer.toString(pref.getInt("dfinal",  0)));
			}

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title);
			builder.setContentText(messa);
			builder.setSmallIcon(R.drawable.icon_50);
			builder.setSound(uridamn);
			builder.setAutoCancel(true);

			builder.setContentIntent(contentIntent);
			notificationManager.notify("MyTag8", 42045, builder.build());

		}
		//challenge is declined
				if (Integer.parseInt(pushCode) == 9 && challengestat ==true)
				{
					if (finalctog !=1)
					{

						// A decline stops the challenge alarm and zeros both ctoggle and cfinal.
						// HomeScreen is not refreshed in this branch.
						cancelAlarm(context);
						editor.putString("phone456", context.getResources().getString(R.string.declined));
						editor.putInt("ctoggle", 0);
						editor.putInt("cfinal", 0);
						editor.commit();

						Log.i("finalctog", "here");

					}
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					builder.setContentTitle(title);
					builder.setContentText(messa);
					builder.setSmallIcon(R.drawable.icon_50);
					builder.setSound(uridamn);
					builder.setAutoCancel(true);

					builder.setContentIntent(contentIntent);
					// Uses the same tag and id as code 8, so it replaces a code 8 notification
					// that is still shown.
					notificationManager.notify("MyTag8", 42045, builder.build());

				}

		}


	



	/**
	 * Returns no notification here; the notifications for this receiver are built in
	 * onPushReceive.
	 */
	@Override
	protected Notification getNotification(Context context, Intent intent){
		return null;}


	/**
	 * Parses the JSON string stored under com.parse.Data. Malformed JSON leaves data null instead
	 * of throwing.
	 */
	private JSONObject getDataFromIntent(Intent intent){
		JSONObject data = null;
		try {
			data = new JSONObject(intent.getExtras().getString(PARSE_DATA_KEY));
		} catch (JSONException e) {}
		return data; }


	/**
	 * 10800000 ms is 3 hours (3 × 60 × 60 × 1000). The target class and request code match
	 * cancelAlarm, so both refer to one PendingIntent, and scheduling again replaces any alarm
	 * still pending.
	 */
	public static final void scheduleAlarm(Context context){
		Intent intent = new Intent(context, MyAlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(
				context, MyAlarmReceiver.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis = System.currentTimeMillis() + 10800000L;

		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// From KitKat on, set may be deferred or batched, so setExact keeps the three-hour time;
		// RTC_WAKEUP wakes the device when it fires.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarm.setExact(AlarmManager.RTC_WAKEUP, firstMillis, pIntent);

		else alarm.set(AlarmManager.RTC_WAKEUP, firstMillis, pIntent); }


	/**
	 * Same three-hour scheme as scheduleAlarm, but for MyAlarmReceiver2 with its own request code,
	 * so the two alarms run independently.
	 */
	public static final void scheduleAlarm2(Context context){
		Intent intent2 = new Intent(context, MyAlarmReceiver2.class);
		PendingIntent pIntent2 = PendingIntent.getBroadcast(
				context, MyAlarmReceiver2.REQUEST_CODE, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis2 = System.currentTimeMillis() + 10800000L;

		AlarmManager alarm2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Log.i("schdtimer2", "started");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarm2.setExact(AlarmManager.RTC_WAKEUP, firstMillis2, pIntent2);

		else alarm2.set(AlarmManager.RTC_WAKEUP, firstMillis2, pIntent2); }

	/**
	 * Builds a PendingIntent matching the one from scheduleAlarm. The class and request code must
	 * stay in step with it, because cancel removes only an alarm whose PendingIntent matches.
	 */
	public static final void cancelAlarm(Context context){
		Intent intent = new Intent(context, MyAlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(
				context, MyAlarmReceiver.REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent); }


	/**
	 * Counterpart of scheduleAlarm2; its intent must match that method's for the cancel to take
	 * effect.
	 */
	public static final void cancelAlarm2(Context context){
		Intent intent2 = new Intent(context, MyAlarmReceiver2.class);
		PendingIntent pIntent2 = PendingIntent.getBroadcast(
				context, MyAlarmReceiver2.REQUEST_CODE, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm2.cancel(pIntent2); }



}
