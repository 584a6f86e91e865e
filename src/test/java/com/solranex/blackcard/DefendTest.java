/*
 * Drives the defending player's side of a challenge under Robolectric against a live Parse server.
 * A Game is saved with the challenger's name, reason and picture and is linked from the current
 * installation's gLink, and AcceptorNot is opened to show it. Its accept and decline handlers are
 * checked through the activity each starts and through the challengeAccept value fetched back from
 * the server. A further test points Globals.defend1 at a game id the server lacks, so
 * PictureQuizActivity's save after a wrong guess fails and its error dialog appears. Waits helpers
 * poll for the asynchronous Parse callbacks.
 */
package com.solranex.blackcard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefendTest {

    /**
     * Bytes stored as the challenger's picture through a ParseFile; decoded from Base64 once, when
     * the class loads.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void theDefenderSeesTheChallengeThenAcceptsOrDeclines() throws Exception {
        Waits.signIn("Dee");
        Waits.home();
        // The nanoTime suffix keeps the name unique, so the wait for the name can only match this
        // run's game.
        String challenger = "Cal" + System.nanoTime();
        Game game = new Game();
        game.put("nAmer", challenger);
        game.put("reason", "For Revenge");
        // Starts at 1; the fetches below expect 3 after accepting and 2 after declining.
        game.put("challengeAccept", 1);
        ParseFile picture = new ParseFile("resting_state.png", PNG);
        // The file is uploaded first, so the game save below refers to a stored file.
        picture.save();
        game.put("cPic", picture);
        game.save();
        // The screen reaches the game only through gLink, so the link is saved before the activity
        // is built.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", game);
        installation.save();

        // activegame 2 must come back as the slotchoice extra that SlotChoice receives, as
        // asserted below.
        AcceptorNot screen = Robolectric.buildActivity(AcceptorNot.class, new Intent().putExtra("activegame", 2)).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.textView32);
        Waits.until("the challenger's name", () -> challenger.equals(name.getText().toString()));
        assertEquals("Reason For Taking Black Card:  For Revenge", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());

        // Accept path; the handler is called directly with a null view.
        screen.onClick1(null);
        Waits.until("SlotChoice", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlotChoice.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("slotchoice", 0));
        // Fetched fresh by id rather than read from the local game, so this checks what the screen
        // itself saved.
        assertEquals(3, ParseObject.createWithoutData("Game", game.getObjectId()).fetch().getInt("challengeAccept"));

        // Decline on the same screen: it must start HomeScreen, set challengeAccept to 2 and
        // remove gLink from the installation on the server.
        screen.onClick2(null);
        Waits.until("HomeScreen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ParseObject.createWithoutData("Game", game.getObjectId()).fetch().getInt("challengeAccept"));
        Waits.until("gLink removed on the server", () -> !Waits.onServer("installations/" + installation.getObjectId()).has("gLink"));
    }

    @Test
    public void aChallengeWithoutAPictureShowsAndAGameNotOnTheServerLetsTheScreenGo() throws Exception {
        Waits.signIn("Dot");
        Game game = new Game();
        game.put("nAmer", "Cy");
        game.put("reason", "No Reason");
        game.save();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", game);
        installation.save();
        // No extras here, unlike the first test; the screen must still load the game through
        // gLink.
        AcceptorNot screen = Robolectric.buildActivity(AcceptorNot.class).setup().get();
        // Taken right after setup, the latest dialog is the screen's wait dialog, and its closing
        // marks the load as done.
        Dialog wait = ShadowDialog.getLatestDialog();
        Waits.until("the challenge shown", () -> !wait.isShowing());
        assertEquals("Cy", ((TextView) screen.findViewById(R.id.textView32)).getText().toString());
        assertEquals("Reason For Taking Black Card:  No Reason", ((TextView) screen.findViewById(R.id.textView4)).getText().toString());

        // The link alone, as a device has it, to a game no longer on the server.
        game.delete();
        // A pointer carrying only the id, so the screen's fetch of it fails.
        installation.put("gLink", ParseObject.createWithoutData(Game.class, game.getObjectId()));
        installation.save();
        Robolectric.buildActivity(AcceptorNot.class).setup();
        Dialog waitAgain = ShadowDialog.getLatestDialog();
        // Only the dialog closing is checked: the screen must not hang when the fetch fails.
        Waits.until("the dialog closed", () -> !waitAgain.isShowing());
    }

    @Test
    public void aWrongGuessWhoseSaveFailsShowsTheErrorDialog() {
        // A game id that is not on the server: the round's save fails.
        Globals.defend1 = ParseObject.createWithoutData(Game.class, "gone" + System.nanoTime());
        PictureQuizActivity quiz = Robolectric.buildActivity(PictureQuizActivity.class, new Intent()
                .putExtra("listchoice", "Pick one#w1~w2~w3~w4~right").putExtra("activegame", 2).putExtra("slice", 1)).setup().get();
        TableLayout rows = (TableLayout) quiz.findViewById(R.id.buttonLayout);
        View first = ((TableRow) rows.getChildAt(0)).getChildAt(0);
        // Takes the first button unless it is the correct one, else the first button of the second
        // row, so the click is always a wrong answer.
        View wrong = first == quiz.correctButton ? ((TableRow) rows.getChildAt(1)).getChildAt(0) : first;
        wrong.performClick();
        // Advances the main looper two seconds so that the steps the quiz posts after a wrong
        // guess run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Waits.until("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("There was an error"));
    }
}
