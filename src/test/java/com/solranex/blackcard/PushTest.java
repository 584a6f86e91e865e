/*
 * Drives the app's push receiver under Robolectric by broadcasting Parse push intents that carry a
 * numeric game code, then checks the status strings, toggle counters, alarms and notifications the
 * receiver leaves in the default shared preferences and the system services. The static helpers
 * push, notified and alarmFor wrap the broadcast, the notification lookup and the alarm lookup,
 * and push idles the main looper so the receiver's work has finished before any assertion runs.
 * Each test seeds the preferences first, because the asserted results depend on flags such as
 * yourscoregame1 and counters such as cfinal. Within a test the pushes run in sequence, and later
 * steps rely on the state earlier pushes left behind.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The default preferences below are taken from this application, so they are the same store
     * the receiver's results are asserted in.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    /** A Parse push as the server sends it, with the game code under "midas". */
    static void push(Context context, int midas) {
        // The payload is JSON with the game code as a string under "midas" and an alert and title
        // built from it. For midas 1 the title is "title 1", which is the value notified later
        // compares against.
        context.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data",
                "{\"midas\":\"" + midas + "\",\"alert\":\"alert " + midas + "\",\"title\":\"title " + midas + "\"}"));
        // Broadcast delivery and anything the receiver posts run on the paused main looper, so
        // idling here makes the push complete before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the notification under tag and id, or null. */
    static String notified(Context context, String tag, int id) {
        // The shadow NotificationManager is looked up by both tag and id; a different tag with the
        // same id does not match.
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, id);
        // Returns null when nothing was posted under that tag and id; otherwise returns the title
        // extra.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The alarm that fires the given receiver, or null. */
    static ScheduledAlarm alarmFor(Context context, Class<?> receiver) {
        // Scans every scheduled alarm and matches on the class name of the component in the
        // PendingIntent's saved intent; the first match is returned.
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        // A null result is what the assertNull checks use to show that an alarm was cancelled.
        return null;
    }

    /**
     * Three hours is 10,800,000 ms. The lower bound of 10,790,000 allows up to 10 s between
     * scheduling the alarm and this check.
     */
    private void assertArmedInThreeHours(Class<?> receiver) {
        ScheduledAlarm alarm = alarmFor(app, receiver);
        long left = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(left > 10790000L && left <= 10800000L);
    }

    @Test
    public void challengerPushesSetTheChallengeStatusAlarmAndNotification() {
        // Seeds the challenger side: a challenge is active, cfinal is 0 and ctoggle is 1. Code 1
        // should then move ctoggle to 2 and set cfinal.
        pref.edit().putBoolean("yourscoregame1", true).putInt("cfinal", 0).putInt("ctoggle", 1).commit();

        // Code 1 stores urturn in phone456, arms MyAlarmReceiver for three hours and posts the
        // notification under MyTag1.
        push(app, 1);
        assertEquals(app.getString(R.string.urturn), pref.getString("phone456", null));
        assertEquals(2, pref.getInt("ctoggle", 0));
        assertEquals(1, pref.getInt("cfinal", 0));
        assertArmedInThreeHours(MyAlarmReceiver.class);
        assertEquals("title 1", notified(app, "MyTag1", 60945));

        // The player has played the round (PictureQuizActivity clears cfinal).
        pref.edit().putInt("cfinal", 0).commit();
        // With cfinal cleared, code 2 stores win, resets ctoggle to 0 and cancels the challenge
        // alarm.
        push(app, 2);
        assertEquals(app.getString(R.string.win), pref.getString("phone456", null));
        assertEquals(0, pref.getInt("ctoggle", -1));
        assertNull(alarmFor(app, MyAlarmReceiver.class));
        assertEquals("title 2", notified(app, "MyTag2", 56120));

        // Code 3 only changes the status to lose and posts its notification; its alarm is not
        // checked.
        push(app, 3);
        assertEquals(app.getString(R.string.lose), pref.getString("phone456", null));
        assertEquals("title 3", notified(app, "MyTag3", 99522));

        // Arms the alarm directly so code 9 has one to cancel. Without this, the assertNull after
        // code 9 would pass even if nothing were cancelled.
        MyBroadcastReceiver.scheduleAlarm(app);
        push(app, 9);
        assertEquals(app.getString(R.string.declined), pref.getString("phone456", null));
        assertNull(alarmFor(app, MyAlarmReceiver.class));
        // Code 9 posts under the same tag and id that code 8 uses in the defender test.
        assertEquals("title 9", notified(app, "MyTag8", 42045));
    }

    @Test
    public void defenderPushesSetTheDefenseStatusAlarmAndNotification() throws Exception {
        // The signed-in user's object id is needed at the end to query bcStatus on the server.
        ParseUser user = Waits.signIn("Pushed");
        // With both game flags false, the home screen shows the new-game origin, which gives the
        // baseline for the view swap after code 8.
        pref.edit().putBoolean("yourscoregame1", false).putBoolean("defensescoregame1", false).commit();
        Waits.home();
        assertEquals(View.VISIBLE, HomeScreen.originNewGame.getVisibility());

        // Code 8 stores defendnow in phone789, sets defensescoregame1, sets dtoggle to 1, arms
        // MyAlarmReceiver2 and updates HomeScreen's static views: the list becomes visible and the
        // new-game origin is hidden.
        push(app, 8);
        assertEquals(app.getString(R.string.defendnow), pref.getString("phone789", null));
        assertTrue(pref.getBoolean("defensescoregame1", false));
        assertEquals(1, pref.getInt("dtoggle", 0));
        assertArmedInThreeHours(MyAlarmReceiver2.class);
        assertEquals("title 8", notified(app, "MyTag8", 42045));
        assertEquals(View.VISIBLE, HomeScreen.listContainer.getVisibility());
        assertEquals(View.GONE, HomeScreen.originNewGame.getVisibility());
        assertEquals(app.getString(R.string.defendnow), HomeScreen.defenseList.getText().toString());

        // The defender has accepted and played (dfinal cleared, dtoggle 2).
        pref.edit().putInt("dfinal", 0).putInt("dtoggle", 2).commit();
        // With dtoggle at 2 and dfinal at 0, code 5 stores urturn, moves dtoggle back to 1, sets
        // dfinal and re-arms the defense alarm.
        push(app, 5);
        assertEquals(app.getString(R.string.urturn), pref.getString("phone789", null));
        assertEquals(1, pref.getInt("dtoggle", 0));
        assertEquals(1, pref.getInt("dfinal", 0));
        assertArmedInThreeHours(MyAlarmReceiver2.class);
        assertEquals("title 5", notified(app, "MyTag5", 25066));

        pref.edit().putInt("dfinal", 0).commit();
        // Code 6 stores defended and cancels the defense alarm.
        push(app, 6);
        assertEquals(app.getString(R.string.defended), pref.getString("phone789", null));
        assertNull(alarmFor(app, MyAlarmReceiver2.class));
        assertEquals("title 6", notified(app, "MyTag6", 48732));

        // Code 7 follows code 6 without reseeding. It stores lostcard, sets dtoggle to 3 and
        // dfinal to 1, re-arms the alarm and sets the user's bcStatus to 1 on the server.
        push(app, 7);
        assertEquals(app.getString(R.string.lostcard), pref.getString("phone789", null));
        assertEquals(3, pref.getInt("dtoggle", 0));
        assertEquals(1, pref.getInt("dfinal", 0));
        assertArmedInThreeHours(MyAlarmReceiver2.class);
        assertEquals("title 7", notified(app, "MyTag7", 70045));
        // The server write completes asynchronously, so it is polled; a query exception counts as
        // not yet done rather than as a failure.
        Waits.until("bcStatus 1 on the server", () -> {
            try {
                return ParseQuery.getQuery("_User").whereEqualTo("objectId", user.getObjectId()).whereEqualTo("bcStatus", 1).count() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aPushWithoutAGameCodeChangesNoStatus() {
        // Both game flags are true, so a coded push would act. phone456 holds the sentinel "c",
        // which must survive a push that has no code.
        pref.edit().putBoolean("yourscoregame1", true).putBoolean("defensescoregame1", true).putString("phone456", "c").commit();
        // Sent by hand rather than through push, because push always puts a midas code into the
        // payload.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", "{\"alert\":\"news\",\"title\":\"Black Card\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", pref.getString("phone456", null));
    }
}
