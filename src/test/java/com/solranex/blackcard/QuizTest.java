/*
 * Exercises the multiplayer spin-and-quiz flow. SlotChoice's reels pick a question class from the
 * unlocked slices, its finish button starts PictureQuizActivity with one question in listchoice,
 * and the quiz saves the round to a Game on the Parse server. The tests set fields such as
 * stopCount, upSpeedBase, secondSpeedBase, correctButton and countDownTimer directly, which fixes
 * when the reels stop, and then advance Robolectric's paused main looper with idleFor. Class
 * membership is checked by querying the server class named after the reel labels for a row whose
 * description equals the chosen question. Globals fields that the screens read are set at the
 * start of the tests that depend on them.
 */
package com.solranex.blackcard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The question text comes before '#' and the answers follow it, separated by '~', with the
     * correct answer last. The test expects four distinct button texts, one of which is "right".
     */
    private static final String QUESTION = "Pick one#w1~w2~w3~w4~right";

    @Test
    public void aSpinPicksAQuestionAndARightAnswerScoresTheRoundAndLinksTheDefender() throws Exception {
        // The signed-in user's id is reused as Globals.idDefender and as the installation's user.
        String defender = Waits.signIn("Quin").getObjectId();
        Waits.home();
        Globals.spins = 0;
        // Both extras are set to 1; the quiz intent built from this screen must carry slice 1 and
        // activegame 1.
        SlotChoice slot = Robolectric.buildActivity(SlotChoice.class,
                new Intent().putExtra("slotchoice", 1).putExtra("slice", 1)).setup().get();
        // button1 starts the spin. Six seconds of looper time lets both reels stop, after which
        // the finish button is visible.
        slot.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View finish = slot.findViewById(R.id.button2);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // "Trivial / Politics - ..." names the question class RegPolitics.
        String[] kind = ((TextView) slot.findViewById(R.id.counter)).getText().toString().split(" - ")[0].split(" / ");
        // Turns the label into a server class name. For example, "Trivial / Politics" becomes
        // "RegPolitics", "Innovative" becomes "Inno" and "Word Association" becomes "WA".
        String className = kind[0].replace("Trivial", "Reg").replace("Innovative", "Inno").replace("Word Association", "WA") + kind[1];
        Intent quizIntent = finishTo(slot);
        assertTrue(className, inClass(className, quizIntent.getStringExtra("listchoice")));
        assertEquals(1, quizIntent.getIntExtra("activegame", 0));
        assertEquals(1, quizIntent.getIntExtra("slice", 0));

        // As the challenge screen left them: the saved game and the defender's id.
        Game game = new Game();
        game.save();
        Globals.challenge1 = game;
        Globals.idDefender = defender;
        // Tags the current installation with the defender's id; the test later expects that
        // installation's gLink to point at this game.
        ParseInstallation.getCurrentInstallation().put("user", defender);
        ParseInstallation.getCurrentInstallation().save();
        PictureQuizActivity quiz = Robolectric.buildActivity(PictureQuizActivity.class, quizIntent).setup().get();
        // Taps the correct answer. One second of idling lets the answer handling run, and the
        // waiting status in phone456 then marks the round as saved.
        quiz.correctButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(quiz);
        Waits.until("the round saved", () -> quiz.getString(R.string.waiting).equals(pref.getString("phone456", null)));
        ParseObject saved = ParseObject.createWithoutData("Game", game.getObjectId()).fetch();
        // A single right answer in the first round is expected to give a c_score of 1 and a Round
        // of 1.
        assertEquals(1, saved.getInt("c_score"));
        assertEquals(1, saved.getInt("Round"));
        Waits.until("the defender's gLink", () -> {
            try {
                ParseObject link = ParseInstallation.getCurrentInstallation().fetch().getParseObject("gLink");
                return link != null && game.getObjectId().equals(link.getObjectId());
            } catch (Exception e) {
                // Here a fetch error fails the test instead of being retried.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void theAnswerButtonsAndTheTokenHelpers() {
        // One hundred tokens is enough for both helpers; the second half of the test uses 0 tokens
        // to check that they refuse.
        Globals.tokens = 100;
        PictureQuizActivity quiz = quiz();
        List<Button> buttons = buttons(quiz);
        Set<String> texts = new HashSet<>();
        for (Button b : buttons) {
            texts.add(b.getText().toString());
        }
        // A set of size four shows that the four buttons show distinct answers.
        assertEquals(4, texts.size());
        assertTrue(texts.contains("right"));
        assertTrue(buttons.contains(quiz.correctButton));

        // halfAnswers must blank and disable exactly two buttons and never the correct one.
        quiz.halfAnswers(null);
        int blanked = 0;
        for (Button b : buttons) {
            if (b.getText().length() == 0 && !b.isEnabled()) {
                blanked++;
            }
        }
        assertEquals(2, blanked);
        assertEquals("right", quiz.correctButton.getText().toString());
        assertTrue(quiz.correctButton.isEnabled());

        // After 5 s of the clock have passed, pushToSecond must leave a time text starting with
        // "00:3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        quiz.pushToSecond(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) quiz.findViewById(R.id.tvTimeCount)).getText().toString().startsWith("00:3"));

        // A fresh quiz is built because the first one's buttons are already blanked.
        Globals.tokens = 0;
        PictureQuizActivity poor = quiz();
        poor.halfAnswers(null);
        assertEquals("You don't have enough tokens to extend the clock.", ShadowToast.getTextOfLatestToast());
        for (Button b : buttons(poor)) {
            assertTrue(b.isEnabled() && b.getText().length() > 0);
        }
        // Clearing the toasts keeps the next check from passing on the toast halfAnswers already
        // showed.
        ShadowToast.reset();
        // Keeping the timer reference lets assertSame prove that pushToSecond did not replace the
        // countdown.
        Object timer = poor.countDownTimer;
        poor.pushToSecond(null);
        assertEquals("You don't have enough tokens to extend the clock.", ShadowToast.getTextOfLatestToast());
        assertSame(timer, poor.countDownTimer);
    }

    @Test
    public void theReelsPickTheQuestionClassOfTheUnlockedSlices() throws Exception {
        Globals.spins = 0;
        // payview, payview2, payview3, first reel, second reel, question class
        Object[][] cases = {
                {0, 0, 0, 1, 2, "InnoMusic"},
                {1, 0, 0, 0, 3, "RegLingo"},
                {0, 1, 0, 1, 3, "InnoScience"},
                {1, 0, 1, 0, 4, "RegGeography"},
                {0, 0, 1, 0, 3, "RegGeography"},
                {0, 1, 1, 1, 3, "InnoScience"},
                {0, 1, 1, 2, 4, "WAGeography"},
                {1, 1, 1, 0, 4, "RegScience"},
                {1, 1, 1, 2, 5, "WAGeography"}};
        // Each case writes the three payview flags and then builds a new SlotChoice that reads
        // them.
        for (Object[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("payview", (int) c[0]).putInt("payview2", (int) c[1]).putInt("payview3", (int) c[2]).commit();
            SlotChoice slot = Robolectric.buildActivity(SlotChoice.class, new Intent().putExtra("slotchoice", 1)).setup().get();
            // The first reel takes one step down and stops; the second has not moved by then.
            slot.stopCount = 100;
            // The first flipper is set one page past the wanted slice, for example child 2 for
            // slice 1, or child 0 for slice 2, because the single step lands on c[3].
            slot.secondSpeedBase = 5200;
            ((ViewFlipper) slot.findViewById(R.id.view_flipper)).setDisplayedChild(((int) c[3] + 1) % 3);
            ((ViewFlipper) slot.findViewById(R.id.view_flipper2)).setDisplayedChild((int) c[4]);
            // onClick(null) starts the spin directly. 100 ms of looper time covers the first
            // reel's single step.
            slot.onClick(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The expected class name doubles as the failure message.
            assertTrue(c[5].toString(), inClass(c[5].toString(), finishTo(slot).getStringExtra("listchoice")));
        }
    }

    /**
     * Taps finish, waits for the started activity, and takes it off the queue with
     * getNextStartedActivity after checking that it is PictureQuizActivity.
     */
    private static Intent finishTo(SlotChoice slot) {
        slot.findViewById(R.id.button2).performClick();
        Waits.until("the quiz", () -> shadowOf(slot).peekNextStartedActivity() != null);
        Intent next = shadowOf(slot).getNextStartedActivity();
        assertEquals(PictureQuizActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static boolean inClass(String className, String description) throws Exception {
        // A question counts as in a class only if exactly one row of that class has its
        // description.
        return ParseQuery.getQuery(className).whereEqualTo("description", description).count() == 1;
    }

    private static PictureQuizActivity quiz() {
        // Built with only the fixed QUESTION in listchoice and no slice or game extras.
        return Robolectric.buildActivity(PictureQuizActivity.class, new Intent().putExtra("listchoice", QUESTION)).setup().get();
    }

    /**
     * Takes the first child of each table row as that row's answer button, in row order.
     */
    private static List<Button> buttons(PictureQuizActivity quiz) {
        TableLayout table = (TableLayout) quiz.findViewById(R.id.buttonLayout);
        List<Button> buttons = new java.util.ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            buttons.add((Button) ((TableRow) table.getChildAt(i)).getChildAt(0));
        }
        return buttons;
    }

    @Test
    public void theSummaryNamesTheSliceTheSecondReelStopsOn() {
        Globals.spins = 0;
        SlotChoice slot = Robolectric.buildActivity(SlotChoice.class, new Intent().putExtra("slotchoice", 1)).setup().get();
        // The first reel reaches its stop count after 0.8 s, the second reel stops after 1.6 s.
        slot.stopCount = 6;
        slot.upSpeedBase = 449;
        slot.secondSpeedBase = 251;
        // Ten seconds of looper time is far beyond both stops. The summary must then name the
        // slice the second reel is actually showing.
        slot.onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String slice = ((TextView) ((ViewFlipper) slot.findViewById(R.id.view_flipper2)).getCurrentView()).getText().toString();
        String summary = ((TextView) slot.findViewById(R.id.counter)).getText().toString();
        assertTrue(summary, summary.contains(" / " + slice + " - "));
    }
}
