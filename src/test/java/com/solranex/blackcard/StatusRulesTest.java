/*
 * Checks the rules that set the challenge status (preference "phone456") and the defense status
 * ("phone789"). The rules are reached three ways: push codes, the MyTestService timeout paths and
 * SplashScreen's game checks. The tests share the app's default SharedPreferences and the static
 * Globals fields. Two of them sign in against the Parse Server and wait for the fields written
 * there. The challenge and defense helpers reset their final flag before each call, because a
 * final status is kept and would otherwise hide the next case's result.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusRulesTest {

    /**
     * JUnit builds a new instance for each test method, so both fields are looked up afresh for
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Counts every notification posted so far in this test through Robolectric's
     * NotificationManager shadow.
     */
    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void pushCodesObeyTheInGameFlagsAndTheFinalStatuses() {
        // The statuses are seeded with the sentinels "c" and "d", so any write to them shows up in
        // the asserts below.
        pref.edit().putString("phone456", "c").putString("phone789", "d").putInt("cfinal", 0).putInt("dfinal", 0)
                .putBoolean("yourscoregame1", false).putBoolean("defensescoregame1", true).commit();
        // With yourscoregame1 false and defensescoregame1 true, codes 1, 2, 3 and 9 are expected
        // to change nothing; the flags are then swapped for codes 5, 6 and 7.
        for (int code : new int[]{1, 2, 3, 9}) {
            PushTest.push(app, code);
        }
        pref.edit().putBoolean("yourscoregame1", true).putBoolean("defensescoregame1", false).commit();
        for (int code : new int[]{5, 6, 7}) {
            PushTest.push(app, code);
        }
        assertEquals("c", pref.getString("phone456", null));
        assertEquals("d", pref.getString("phone789", null));
        assertEquals(0, notifications());
        assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // A final status stays, but the push is still shown.
        pref.edit().putBoolean("defensescoregame1", true).putInt("cfinal", 1).putInt("dfinal", 1).commit();
        PushTest.push(app, 2);
        PushTest.push(app, 6);
        assertEquals("c", pref.getString("phone456", null));
        assertEquals("d", pref.getString("phone789", null));
        assertEquals("title 2", PushTest.notified(app, "MyTag2", 56120));
        assertEquals("title 6", PushTest.notified(app, "MyTag6", 48732));

        // A game-start push arms the defense alarm whatever the flags.
        pref.edit().putBoolean("defensescoregame1", false).commit();
        // Code 8 is sent with defensescoregame1 false. It is expected to arm the MyAlarmReceiver2
        // alarm, set that flag to true and set the defense status to defendnow.
        PushTest.push(app, 8);
        assertNotNull(PushTest.alarmFor(app, MyAlarmReceiver2.class));
        assertTrue(pref.getBoolean("defensescoregame1", false));
        assertEquals(app.getString(R.string.defendnow), pref.getString("phone789", null));
    }

    /**
     * Runs MyTestService's handleIntent synchronously on the test thread. Across these tests, the
     * "foo" extra "r" takes the challenge path, driven by ctoggle, and "s" takes the defense path,
     * driven by dtoggle.
     */
    private void runService(String foo) {
        Intent start = new Intent(app, MyTestService.class).putExtra("foo", foo);
        Robolectric.buildIntentService(MyTestService.class, start).create().handleIntent();
    }

    /**
     * Any failure counts as false, so the check can be polled while the service's save is still on
     * its way. It passes only when that user's row has both Inset and bcStatus equal to 0.
     */
    private static boolean userOnServer(ParseUser user) {
        try {
            return ParseQuery.getQuery("_User").whereEqualTo("objectId", user.getObjectId())
                    .whereEqualTo("Inset", 0).whereEqualTo("bcStatus", 0).count() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void timeoutOutcomesFollowTheToggles() throws Exception {
        // The user starts with Inset 1 and bcStatus 1, so userOnServer can pass only after the
        // dtoggle 3 path has reset both fields to 0.
        ParseUser user = Waits.signIn("Toggled");
        user.put("Inset", 1);
        user.put("bcStatus", 1);
        user.save();
        Game challenge = new Game();
        challenge.save();
        Game game = new Game();
        game.save();
        // Both games are set in Globals, so the service finds them in memory without a server
        // lookup.
        Globals.challenge1 = challenge;
        Globals.defend1 = game;

        // ctoggle 0: no outcome.
        pref.edit().putInt("ctoggle", 0).putString("phone456", "c").commit();
        runService("r");
        assertEquals("c", pref.getString("phone456", null));
        assertEquals(0, notifications());

        // ctoggle 2: the challenger's own turn ran out; the defense state is cleared with it.
        pref.edit().putInt("ctoggle", 2).putInt("dtoggle", 1).putInt("dfinal", 1).commit();
        runService("r");
        assertEquals(app.getString(R.string.lose), pref.getString("phone456", null));
        assertEquals(0, pref.getInt("dtoggle", -1));
        assertEquals(0, pref.getInt("dfinal", -1));
        assertEquals("Challenge Lost", PushTest.notified(app, "MyTag3", 99522));
        // The server write is not finished when handleIntent returns, so it is polled: WinorLose
        // must become 3 and dTokens must become 2.
        Waits.until("the challenge defended on the server", () -> TimeoutTest.onServer(challenge, "WinorLose", 3, "dTokens", 2));

        // dtoggle 2: the opponent did not move in time; the card is defended.
        pref.edit().putInt("dtoggle", 2).putInt("dfinal", 1).commit();
        runService("s");
        assertEquals(app.getString(R.string.defended), pref.getString("phone789", null));
        assertEquals(0, pref.getInt("dfinal", -1));
        assertEquals("Card Defended!", PushTest.notified(app, "MyTag6", 48732));
        Waits.until("the game defended on the server", () -> TimeoutTest.onServer(game, "WinorLose", 3, "cTokens", 1));

        // dtoggle 3: the lost card comes back.
        pref.edit().putInt("dtoggle", 3).putInt("acceptgame1", 2).commit();
        Globals.bcstatus = 1;
        runService("s");
        assertEquals(app.getString(R.string.nothreat), pref.getString("phone789", null));
        assertEquals(1, pref.getInt("acceptgame1", 0));
        assertEquals(0, Globals.bcstatus);
        assertEquals("Your Card is Back! ", PushTest.notified(app, "MyTag6", 48732));
        Waits.until("the card back on the server", () -> userOnServer(user));
    }

    /**
     * Builds a Game that is never saved; the splash methods only read these three fields from it.
     */
    private static Game game(int round, int challengeAccept, int winOrLose) {
        Game game = new Game();
        game.put("Round", round);
        game.put("challengeAccept", challengeAccept);
        game.put("WinorLose", winOrLose);
        return game;
    }

    private String challenge(SplashScreen splash, int round, int challengeAccept, int winOrLose) {
        // cfinal is reset to 0 before every case; otherwise a win or loss set earlier would stay,
        // and later cases would read it back.
        pref.edit().putInt("cfinal", 0).commit();
        splash.Connector123(game(round, challengeAccept, winOrLose));
        return pref.getString("phone456", null);
    }

    private String defense(SplashScreen splash, int round, int winOrLose) {
        pref.edit().putInt("dfinal", 0).commit();
        // challengeAccept is fixed at 3, so only Round and WinorLose vary between the defense
        // cases.
        Globals.defend1 = game(round, 3, winOrLose);
        splash.Defendor132();
        return pref.getString("phone789", null);
    }

    @Test
    public void theSplashScreenChoosesTheStatusesFromTheGames() throws Exception {
        ParseUser user = Waits.signIn("Splashed");
        // Built without an intent; only metatwo and metathree are awaited here, not metaone.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Waits.until("the start-up checks", () -> splash.metatwo == 1 && splash.metathree == 1);

        // gameinProcess is set before the challenge cases and defenseinProcess before the defense
        // cases. Once defenseinProcess is cleared, even a defended game reads as nothreat.
        splash.gameinProcess = true;
        assertEquals(app.getString(R.string.waiting), challenge(splash, 1, 1, 0));
        assertEquals(app.getString(R.string.declined), challenge(splash, 1, 2, 0));
        assertEquals(app.getString(R.string.theirturn), challenge(splash, 3, 3, 0));
        // Example: Round 2 with challengeAccept 3 gives urturn, sets ctoggle to 2 and arms the
        // MyAlarmReceiver alarm, while Round 3 gives theirturn.
        assertEquals(app.getString(R.string.urturn), challenge(splash, 2, 3, 0));
        assertEquals(2, pref.getInt("ctoggle", 0));
        assertNotNull(PushTest.alarmFor(app, MyAlarmReceiver.class));
        // At Round 6, WinorLose 2 reads as win and 3 as lose.
        assertEquals(app.getString(R.string.win), challenge(splash, 6, 3, 2));
        assertEquals(app.getString(R.string.lose), challenge(splash, 6, 3, 3));

        splash.defenseinProcess = true;
        splash.accept1 = 1;
        // With accept1 at 1, Round 0 gives defendnow and arms the MyAlarmReceiver2 alarm; from
        // accept1 2 on, Round 1 is urturn and Round 2 is theirturn.
        assertEquals(app.getString(R.string.defendnow), defense(splash, 0, 0));
        assertNotNull(PushTest.alarmFor(app, MyAlarmReceiver2.class));
        splash.accept1 = 2;
        assertEquals(app.getString(R.string.urturn), defense(splash, 1, 0));
        assertEquals(app.getString(R.string.theirturn), defense(splash, 2, 0));
        assertEquals(app.getString(R.string.lostcard), defense(splash, 6, 2));
        // A lost card sets bcStatus to 1 on the signed-in user object held in memory.
        assertEquals(1, user.getInt("bcStatus"));
        assertEquals(app.getString(R.string.defended), defense(splash, 6, 3));
        splash.defenseinProcess = false;
        assertEquals(app.getString(R.string.nothreat), defense(splash, 6, 3));
    }
}
