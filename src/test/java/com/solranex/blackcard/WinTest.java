/*
 * Drives the won-game screen, YouWinBlackCard, under Robolectric against the Parse server named in
 * the app's resources. Each test signs in a new anonymous player, saves a Game that holds a
 * challenger name and a picture file, sets the static Globals the screen reads, and then builds
 * the activity. Dragging the card below win.threshold shows the "stolen" alert. Confirming it
 * starts the token count dialog, which Waits.countTo follows up to the expected total. The Globals
 * and default preferences are static and shared, so every test sets the values it relies on before
 * it builds the screen.
 */
package com.solranex.blackcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WinTest {

    @Test
    public void draggingTheCardDownWinsItAndSavesTheTokensTheTotalAndTheDefeatedPicture() throws Exception {
        ParseUser user = Waits.signIn("Wyn");
        // System.nanoTime() gives each run its own name, so the Lost_Name check can only pass on
        // this run's save.
        String loser = "Lou" + System.nanoTime();
        byte[] picture = {1, 2, 3, 4, 5};
        ParseFile cPic = new ParseFile("c.png", picture);
        // The file is saved first so that the Game saved below refers to a file that is already on
        // the server.
        cPic.save();
        Game game = new Game();
        game.put("dAmer", loser);
        game.put("cPic", cPic);
        game.save();
        Globals.challenge1 = game;
        Globals.tokens = 100;
        // The total of 2 is expected to come back as 3 in cardtotal once the won card is added.
        Globals.bctotal = 2;
        Globals.addfactor = 5;
        Globals.defends = 0;
        Globals.spins = 0;
        // The won cards make level 1, above the stored level 0: the level-up dialog comes before the saves.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // game1oBiD holds this game's id and yourscoregame1 is true; the end of the test checks
        // that the win clears both.
        pref.edit().putInt("levelholder", 0).putBoolean("yourscoregame1", true).putString("game1oBiD", game.getObjectId()).commit();

        YouWinBlackCard win = Robolectric.buildActivity(YouWinBlackCard.class).setup().get();
        // The drag must wait for picbait, since the defeated picture that is saved later comes
        // from it.
        Waits.until("the challenger's picture", () -> win.picbait != null);
        View card = win.findViewById(R.id.imageView2);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The card goes down at y = 100 and moves to threshold + 1, which is just past the line;
        // that crossing is what shows the stolen dialog.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, win.threshold + 1, 0));

        AlertDialog stolen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have stolen another black card!", shadowOf(stolen).getMessage().toString());
        stolen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The result is the starting 100 tokens plus addfactor times the screen's multiplier; a
        // multiplier of 3, for example, gives 100 + 5 × 3 = 115.
        int expected = 100 + 5 * win.rewardMultiplier;
        Waits.countTo(expected);

        // Once the count ends, the latest dialog is the level-up one; its button5 lets the two
        // saves go ahead.
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals("Upstart", ((TextView) level.findViewById(R.id.textView16)).getText().toString());
        level.findViewById(R.id.button5).performClick();
        Waits.until("both saves", () -> win.saveDone == 1 && win.picSaved == 1);
        // The four seconds let the screen's delayed start of HomeScreen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(win).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertFalse(pref.getBoolean("yourscoregame1", true));
        assertFalse(pref.contains("game1oBiD"));
        // Reading through a query returns the server's row, not the copy held in the local user
        // object.
        ParseUser saved = ParseUser.getQuery().get(user.getObjectId());
        assertEquals(expected, saved.getInt("Tokens"));
        assertEquals(3, saved.getInt("cardtotal"));
        ParseObject row = ParseQuery.getQuery("Card_Status").whereEqualTo("User_Id", user.getObjectId()).getFirst();
        assertEquals(loser, row.getString("Lost_Name"));
        assertEquals(1, row.getInt("cardnum"));
        assertArrayEquals(picture, row.getParseFile("defeated").getData());
    }

    @Test
    public void aChallengeNotOnTheServerClosesTheProgressAndShowsTheFailure() throws Exception {
        Waits.signIn("Wyx");
        // No row has this id, so loading the challenge fails. The screen must close its progress
        // dialog and show an alert.
        Globals.challenge1 = ParseObject.createWithoutData(Game.class, "noSuchGame");
        YouWinBlackCard win = Robolectric.buildActivity(YouWinBlackCard.class).setup().get();
        Waits.until("the progress to close", () -> !win.prDialog.isShowing());

        assertEquals("Something went wrong!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void moreMovesBelowTheLineShowNoSecondDialog() throws Exception {
        YouWinBlackCard win = open(5);
        AlertDialog stolen = steal(win);
        steal(win);

        // The second drag over the line leaves the same alert as the latest one, so no new dialog
        // was created.
        assertSame(stolen, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void afterBothSavesHomeOpensOnceAndTheChallengeShowsNewGame() throws Exception {
        YouWinBlackCard win = open(5);
        steal(win).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Waits.countTo(100 + 5 * win.rewardMultiplier);
        Waits.until("both saves", () -> win.saveDone == 1 && win.picSaved == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeScreen.class.getName(), shadowOf(win).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity has already used up the first start. A null after 16 more idle
        // seconds therefore means HomeScreen was not started a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertNull(shadowOf(win).getNextStartedActivity());
        // open() stored "You won!" under phone456, so this check shows the screen replaced it with
        // the newgame text.
        assertEquals(win.getString(R.string.newgame), YouWinBlackCard.preferences.getString("phone456", null));
    }

    @Test
    public void theTokensTakeTheWholeRewardWhileTheCountStillRuns() throws Exception {
        // Level 7's factor 40: the count takes up to 6 s (50 ms a point), the screen's timers are idled through.
        YouWinBlackCard win = open(40);
        int expected = 100 + 40 * win.rewardMultiplier;
        steal(win).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Waits.until("the continue button", () -> win.continueButton.getVisibility() == View.VISIBLE);

        // Globals.tokens already holds the full reward while the count text may still be climbing,
        // which is why the text is waited for only after this check.
        assertEquals(expected, Globals.tokens);
        Waits.until("the count", () -> win.pointsText.getText().toString().equals(String.valueOf(expected)));
    }

    /** A player at level 0 on the screen of a won game whose challenger's picture has loaded. */
    private static YouWinBlackCard open(int addfactor) throws Exception {
        Waits.signIn("Wyn");
        ParseFile cPic = new ParseFile("c.png", new byte[]{1, 2, 3});
        cPic.save();
        Game game = new Game();
        game.put("dAmer", "Lou");
        game.put("cPic", cPic);
        game.save();
        Globals.challenge1 = game;
        Globals.tokens = 100;
        // A total of 0 won cards, with a second level-up path not expected here, keeps these tests
        // on the count alone.
        Globals.bctotal = 0;
        Globals.addfactor = addfactor;
        Globals.defends = 0;
        Globals.spins = 0;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("yourscoregame1", true).putString("phone456", "You won!").commit();
        YouWinBlackCard win = Robolectric.buildActivity(YouWinBlackCard.class).setup().get();
        Waits.until("the challenger's picture", () -> win.picbait != null);
        return win;
    }

    /** Drags the card below the line; returns the dialog then shown. */
    private static AlertDialog steal(YouWinBlackCard win) {
        View card = win.findViewById(R.id.imageView2);
        long now = SystemClock.uptimeMillis();
        // Only a MOVE is dispatched, with no DOWN, so a second call goes through the same path;
        // this is what the test of repeated drags relies on.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, win.threshold + 1, 0));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
