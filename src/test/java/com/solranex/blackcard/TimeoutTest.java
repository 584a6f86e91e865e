/*
 * Checks how a game is settled when a turn runs out. fire sends the PendingIntent of an armed
 * alarm and idles the looper. It expects the receiver to cancel that alarm and start
 * MyTestService, whose intent the test then runs synchronously. Most tests clear the game in
 * Globals, so the service must find it from the "game1oBiD" preference or from the installation's
 * "gLink" pointer. Server results are checked with onServer, which StatusRulesTest uses too. Other
 * tests cover re-arming after a boot and a game that is missing from the server.
 */
package com.solranex.blackcard;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeoutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    /** Fires the alarm armed for the receiver; returns the service start that the receiver asks for. */
    private Intent fire(Class<?> receiver) throws Exception {
        // operation is the alarm's PendingIntent; send delivers it as if the alarm had gone off.
        PushTest.alarmFor(app, receiver).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // After it fires, no alarm is expected to remain armed for that receiver.
        assertNull(PushTest.alarmFor(app, receiver));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyTestService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /**
     * Counts Game rows with this id and both field values; any failure counts as false, so the
     * check can be polled while a save is pending.
     */
    static boolean onServer(Game game, String key1, int value1, String key2, int value2) {
        try {
            return ParseQuery.getQuery("Game").whereEqualTo("objectId", game.getObjectId())
                    .whereEqualTo(key1, value1).whereEqualTo(key2, value2).count() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theChallengeTimeoutWinsTheGame() throws Exception {
        Waits.signIn("Timer");
        Game game = new Game();
        game.put("Round", 2);
        game.save();
        // The app was restarted: no game in memory, its id in the preferences.
        Globals.challenge1 = null;
        // With ctoggle 1 and the game found only by its stored id, the run is expected to give
        // win, WinorLose 2 and dTokens 2.
        pref.edit().putBoolean("yourscoregame1", true).putString("game1oBiD", game.getObjectId()).putInt("ctoggle", 1).commit();
        // Arms the MyAlarmReceiver alarm that fire looks up.
        MyBroadcastReceiver.scheduleAlarm(app);

        Intent start = fire(MyAlarmReceiver.class);
        assertEquals("r", start.getStringExtra("foo"));
        Robolectric.buildIntentService(MyTestService.class, start).create().handleIntent();

        assertEquals(app.getString(R.string.win), pref.getString("phone456", null));
        assertEquals("Challenge Won!", PushTest.notified(app, "MyTag2", 56120));
        Waits.until("the game won on the server", () -> onServer(game, "WinorLose", 2, "dTokens", 2));
    }

    @Test
    public void theDefenseTimeoutLosesTheCard() throws Exception {
        Waits.signIn("Timed");
        Game game = new Game();
        game.put("Round", 1);
        game.save();
        // The challenger's move linked this device's installation to the game.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", game);
        installation.save();
        Globals.defend1 = null;
        // dtoggle 1 is expected to give lostcard, reset dtoggle and dfinal to 0, and set WinorLose
        // 2 and dTokens 1.
        pref.edit().putInt("dtoggle", 1).putInt("dfinal", 1).commit();
        MyBroadcastReceiver.scheduleAlarm2(app);

        Intent start = fire(MyAlarmReceiver2.class);
        assertEquals("s", start.getStringExtra("foo"));
        Robolectric.buildIntentService(MyTestService.class, start).create().handleIntent();

        // The notice is polled first; once it has shown, the server row is checked once without
        // waiting.
        Waits.until("the lost card notice", () -> PushTest.notified(app, "MyTag7", 70045) != null);
        assertEquals("Black Card Lost!", PushTest.notified(app, "MyTag7", 70045));
        assertEquals(app.getString(R.string.lostcard), pref.getString("phone789", null));
        assertEquals(0, pref.getInt("dtoggle", -1));
        assertEquals(0, pref.getInt("dfinal", -1));
        assertTrue(onServer(game, "WinorLose", 2, "dTokens", 1));
    }

    @Test
    public void bootRearmsTheAlarmsTheFlagsAskFor() {
        // Waiting for the opponent's move on the challenge side; no game on the defense side.
        pref.edit().putInt("cfinal", 0).putInt("ctoggle", 1).putInt("dfinal", 0).putInt("dtoggle", 0).commit();
        // The test expects the boot broadcast to lead to a started TaskButlerService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TaskButlerService.class.getName(), start.getComponent().getClassName());

        // Started as the system starts it: onStart takes the service's wake lock and hands the
        // intent to the service's worker thread, which releases the lock when its work is done.
        Robolectric.buildService(TaskButlerService.class, start).create().startCommand(0, 1);
        // The latest wake lock is released when the service's worker is done, so waiting for that
        // release waits for the service to finish.
        Waits.until("the service done", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        // 900000 ms is a 15-minute repeat, armed only for the challenge side because ctoggle is 1
        // and dtoggle is 0.
        assertEquals(900000L, PushTest.alarmFor(app, MyAlarmReceiver.class).interval);
        assertNull(PushTest.alarmFor(app, MyAlarmReceiver2.class));
    }

    @Test
    public void theChallengersTimeoutDefendsTheCardAfterARestart() throws Exception {
        Waits.signIn("Kept");
        Game game = new Game();
        game.save();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", game);
        installation.save();
        Globals.defend1 = null;
        // dtoggle 2 is expected to defend the card: WinorLose 3 and cTokens 1.
        pref.edit().putInt("dtoggle", 2).putInt("dfinal", 1).commit();
        Robolectric.buildIntentService(MyTestService.class, new Intent(app, MyTestService.class).putExtra("foo", "s")).create().handleIntent();

        assertEquals("Card Defended!", PushTest.notified(app, "MyTag6", 48732));
        Waits.until("the game defended on the server", () -> onServer(game, "WinorLose", 3, "cTokens", 1));
    }

    @Test
    public void theDefenseTimeoutOfAGameGoneFromTheServerChangesNothing() throws Exception {
        Waits.signIn("Left");
        // createWithoutData makes a pointer whose id has no row on the server.
        ParseObject gone = ParseObject.createWithoutData("Game", "goneGame03");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", gone);
        installation.save();
        Globals.defend1 = null;
        pref.edit().putInt("dtoggle", 1).putString("phone789", "d").commit();
        Robolectric.buildIntentService(MyTestService.class, new Intent(app, MyTestService.class).putExtra("foo", "s")).create().handleIntent();

        SplashTest.behind(installation);
        SplashTest.behind(gone);
        // The defense status and dtoggle keep their seeded values, "d" and 1.
        assertEquals("d", pref.getString("phone789", null));
        assertEquals(1, pref.getInt("dtoggle", 0));
    }
}
