/*
 * Drives YouLosePoints for a lost challenge (chasings 0) and a lost black card (chasings 1). The
 * lose helper seeds 100 tokens, minusfactor 5, zero counters and the game and defense preferences,
 * opens the screen, confirms its dialog, waits for the count, and then checks that tokens fell by
 * minusfactor times rewardMultiplier, reached the user on the server, and that HomeScreen opened.
 * The tests then check which preferences each path clears. The proceed helper covers a card loss
 * that reaches a new level, and one whose large factor keeps the count running after the tokens
 * are already lowered.
 */
package com.solranex.blackcard;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoseTest {

    /**
     * Instance fields, so each test takes the application and preferences from its own Robolectric
     * environment.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void aLostChallengeLowersTheTokensAndClearsTheChallenge() throws Exception {
        Waits.signIn("Lee");
        lose(0, "You Lost The Challenge");

        // The default of true means this passes only if the key is present and false.
        assertFalse(pref.getBoolean("yourscoregame1", true));
        assertFalse(pref.contains("game1oBiD"));
        assertEquals(app.getString(R.string.newgame), pref.getString("phone456", null));
        // HomeScreen.cView is a static view, so its text can be read after the screen has moved
        // on.
        assertEquals("", HomeScreen.cView.getText().toString());
    }

    @Test
    public void aLostCardLowersTheTokensAndClearsTheDefenseUntilTheCardReturns() throws Exception {
        Waits.signIn("Les");
        ParseInstallation install = ParseInstallation.getCurrentInstallation();
        // A game is linked so the card loss has a gLink to remove, checked at the end.
        Game game = new Game();
        game.save();
        install.put("gLink", game);
        install.save();
        // Starts at 0; the card loss must leave it at 1.
        Globals.bcstatus = 0;
        lose(1, "You Have Lost Your Black Card");

        assertFalse(pref.getBoolean("defensescoregame1", true));
        assertFalse(pref.contains("defend1oBiD"));
        assertEquals("Until Card Returns", pref.getString("phone789", null));
        assertEquals(3, pref.getInt("dtoggle", 0));
        assertEquals(1, Globals.bcstatus);
        assertEquals("24Hours", HomeScreen.dView.getText().toString());
        // The card's return is scheduled as an alarm whose intent targets MyAlarmReceiver2.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(MyAlarmReceiver2.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The installation is read through the classes/_Installation path of the server.
        Waits.until("gLink gone on the server", () -> !Waits.onServer("classes/_Installation/" + install.getObjectId()).has("gLink"));
    }

    /** Opens the screen as HomeScreen does, runs its dialogs and checks the tokens went down, are saved and home opens. */
    private void lose(int chasings, String title) {
        Waits.home();
        Globals.tokens = 100;
        Globals.minusfactor = 5;
        // With every counter at 0 the computed level is 0 (see LevelSetterTest), so no level-up
        // dialog can interrupt this path.
        Globals.bctotal = 0;
        Globals.defends = 0;
        Globals.spins = 0;
        pref.edit().putBoolean("yourscoregame1", true).putString("game1oBiD", "g1").putBoolean("defensescoregame1", true)
                .putString("defend1oBiD", "d1").commit();
        YouLosePoints lose = Robolectric.buildActivity(YouLosePoints.class,
                new Intent(app, YouLosePoints.class).putExtra("chasings", chasings)).setup().get();
        assertEquals(title, ((TextView) lose.findViewById(R.id.textView24)).getText().toString());

        // button14 opens the confirm dialog; the positive button starts the loss, and idle runs
        // what it posts.
        lose.findViewById(R.id.button14).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // rewardMultiplier is read from the screen; for example, a multiplier of 2 gives 100 - 5 *
        // 2 = 90.
        int expected = 100 - 5 * lose.rewardMultiplier;
        Waits.countTo(expected);

        assertEquals(expected, Globals.tokens);
        assertEquals(HomeScreen.class.getName(), shadowOf(lose).getNextStartedActivity().getComponent().getClassName());
        String user = "users/" + ParseUser.getCurrentUser().getObjectId();
        Waits.until("the tokens on the server", () -> Waits.onServer(user).optInt("Tokens") == expected);
    }

    @Test
    public void aLostCardOnTheLevelUpPathSavesTheLoweredTokens() throws Exception {
        Waits.signIn("Lev");
        // One won card makes level 1, above the stored level 0.
        YouLosePoints lose = proceed(100, 5, 1);
        int expected = 100 - 5 * lose.rewardMultiplier;
        Waits.countTo(expected);
        // Closing the level dialog is what leads home on this path.
        ShadowDialog.getLatestDialog().findViewById(R.id.button5).performClick();

        assertEquals(HomeScreen.class.getName(), shadowOf(lose).getNextStartedActivity().getComponent().getClassName());
        String user = "users/" + ParseUser.getCurrentUser().getObjectId();
        Waits.until("the tokens on the server", () -> Waits.onServer(user).optInt("Tokens") == expected);
    }

    @Test
    public void theTokensTakeTheWholeLossWhileTheCountStillRuns() throws Exception {
        Waits.signIn("Lex");
        // Level 18's factor 200: the count takes up to 6 s (10 ms a point), the screen's timers are idled through.
        YouLosePoints lose = proceed(1500, 200, 0);
        // For example, a multiplier of 3 gives 1500 - 600 = 900.
        int expected = 1500 - 200 * lose.rewardMultiplier;
        // Four seconds of idling run the screen's timers while the count may still be going.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Waits.until("the continue button", () -> lose.btnsellAll.getVisibility() == View.VISIBLE);

        // The full loss must already be in Globals.tokens before the shown count reaches it.
        assertEquals(expected, Globals.tokens);
        // Only afterwards does the displayed count catch up to the same value.
        Waits.until("the count", () -> lose.tvsellAll.getText().toString().equals(String.valueOf(expected)));
    }

    /** Opens the lost card's screen for a player at stored level 0 and passes its first dialog. */
    private YouLosePoints proceed(int tokens, int minusfactor, int bctotal) {
        Waits.home();
        Globals.tokens = tokens;
        Globals.minusfactor = minusfactor;
        Globals.bctotal = bctotal;
        Globals.defends = 0;
        Globals.spins = 0;
        YouLosePoints lose = Robolectric.buildActivity(YouLosePoints.class,
                new Intent(app, YouLosePoints.class).putExtra("chasings", 1)).setup().get();
        lose.findViewById(R.id.button14).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return lose;
    }
}
