/*
 * Covers the single-player path. SlotChoice2 loads an ad image and link and then spins its reels
 * to pick a question class, and its finish button starts SingleQuizActivity with nine questions
 * joined by '%'. The quiz turns right and wrong answers into a token adjustment, and
 * FinalTokenCount counts that adjustment up and saves the total to preferences, Globals and the
 * server. Names get a nanoTime suffix, so users differ between runs. Reel timing fields and
 * spinRandom are set before a spin, making the stops predictable, and the main looper is advanced
 * with idleFor.
 */
package com.solranex.blackcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayTest {

    @Test
    public void aSpinFetchesNineQuestionsAndTheQuizCountsRightAndWrongAndTheAdOpens() throws Exception {
        Waits.signIn("Sol" + System.nanoTime());
        Globals.spins = 0;
        SlotChoice2 slot = Robolectric.buildActivity(SlotChoice2.class).setup().get();
        // The ad loads asynchronously. Waiting keeps the later productads comparison from seeing
        // null bytes.
        Waits.until("the ad", () -> slot.somebytes != null && slot.parsehtmlfetch != null);
        slot.findViewById(R.id.button5).performClick();
        // Sixty seconds of looper time covers a full spin with the screen's own timings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        // The label shown when the first reel stopped names the class, e.g. "Trivial / Sports - ...".
        String[] label = ((TextView) slot.findViewById(R.id.counter)).getText().toString().split(" - ")[0].split(" / ");
        // Trivial maps to Reg, Innovative to Inno and any other label to WA, followed by the slice
        // name.
        String mclass = (label[0].equals("Trivial") ? "Reg" : label[0].equals("Innovative") ? "Inno" : "WA") + label[1];
        slot.findViewById(R.id.button6).performClick();
        Waits.until("the quiz", () -> shadowOf(slot).peekNextStartedActivity() != null);
        Intent quizIntent = shadowOf(slot).getNextStartedActivity();
        assertEquals(SingleQuizActivity.class.getName(), quizIntent.getComponent().getClassName());
        // The nine questions arrive as one string separated by '%'.
        String[] questions = quizIntent.getStringExtra("listchoice").split("%");
        assertEquals(9, questions.length);
        assertTrue(mclass, descriptions(mclass).containsAll(Arrays.asList(questions)));
        // The ad bytes and link are forwarded to the quiz unchanged.
        assertArrayEquals(slot.somebytes, quizIntent.getByteArrayExtra("productads"));
        assertEquals("https://example.com/lemonade1", quizIntent.getStringExtra("htmllink"));

        SingleQuizActivity quiz = Robolectric.buildActivity(SingleQuizActivity.class, quizIntent).setup().get();
        // Tapping the ad opens WebviewAd with the link in selectionAd; the ad screen then shows
        // the image decoded at 320 pixels wide.
        quiz.findViewById(R.id.productAd).performClick();
        Intent adIntent = shadowOf(quiz).getNextStartedActivity();
        assertEquals("https://example.com/lemonade1", adIntent.getStringExtra("selectionAd"));
        WebviewAd ad = Robolectric.buildActivity(WebviewAd.class, adIntent).setup().get();
        assertEquals(320, ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.imageView6)).getDrawable()).getBitmap().getWidth());

        // tokencounter is later expected to hold this value of 40, not the adjustment.
        Globals.tokens = 40;
        for (int i = 0; i < 9; i++) {
            // The correct answer is the text after the last '~'. The first seven answers are right
            // and the last two are wrong.
            answer(quiz, questions[i].substring(questions[i].lastIndexOf('~') + 1), i < 7);
            // One second per answer lets the next question load. After the ninth answer the quiz
            // starts FinalTokenCount and finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent count = shadowOf(quiz).getNextStartedActivity();
        assertEquals(FinalTokenCount.class.getName(), count.getComponent().getClassName());
        // Seven right and two wrong give 7 × addfactor − 2 × minusfactor.
        assertEquals(7 * Globals.addfactor - 2 * Globals.minusfactor, count.getIntExtra("adjustment", 0));
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(quiz).getInt("tokencounter", 0));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void theTokenCountCountsUpAndProceedSavesTheTokensAndGoesHome() throws Exception {
        ParseUser user = Waits.signIn("Tok" + System.nanoTime());
        // Starts from 70 tokens with an adjustment of 30, so the count should end at 100.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tokencounter", 70).commit();
        FinalTokenCount count = Robolectric.buildActivity(FinalTokenCount.class,
                new Intent(RuntimeEnvironment.getApplication(), FinalTokenCount.class).putExtra("adjustment", 30)).setup().get();
        TextView scroller = (TextView) count.findViewById(R.id.textView15);
        assertEquals("70", scroller.getText().toString());

        // After 2.6 s the count is polled until it shows 100; a further 6 s brings up the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Waits.until("the count to reach 100", () -> "100".equals(scroller.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Waits.until("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button saves the tokens and opens HomeScreen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeScreen.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        // The next round counts on from what was saved.
        assertEquals(100, Globals.tokens);
        // The server update runs asynchronously, so the Tokens field is polled.
        Waits.until("Tokens 100 on the server", () -> serverCount(ParseUser.getQuery()
                .whereEqualTo("objectId", user.getObjectId()).whereEqualTo("Tokens", 100)) == 1);
    }

    @Test
    public void theReelsPickTheQuestionClassUnderThePayviewFlags() throws Exception {
        Waits.signIn("Reel" + System.nanoTime());
        Globals.spins = 0;
        // Each call sets the payview flags and the two reel pages. For example, reels 1 and 3 give
        // InnoLingo with payview alone but InnoScience with payview2 alone.
        assertEquals("RegPolitics", classAt(0, 0, 0, 0, 0));
        assertEquals("WASports", classAt(0, 0, 0, 2, 1));
        assertEquals("InnoMusic", classAt(0, 0, 0, 1, 2));
        assertEquals("InnoLingo", classAt(1, 0, 0, 1, 3));
        assertEquals("InnoScience", classAt(0, 1, 0, 1, 3));
        assertEquals("WAGeography", classAt(0, 0, 1, 2, 3));
        assertEquals("RegScience", classAt(1, 1, 0, 0, 4));
        assertEquals("RegGeography", classAt(1, 0, 1, 0, 4));
        assertEquals("InnoScience", classAt(0, 1, 1, 1, 3));
        assertEquals("RegScience", classAt(1, 1, 1, 0, 4));
        assertEquals("WAGeography", classAt(1, 1, 1, 2, 5));
    }

    /** Taps the correct answer, or a wrong one. */
    private static void answer(SingleQuizActivity quiz, String correct, boolean right) {
        // Scans the four rows in order and taps the first button whose match against the correct
        // text equals right.
        TableLayout rows = (TableLayout) quiz.findViewById(R.id.buttonLayout);
        for (int row = 0; row < 4; row++) {
            Button button = (Button) ((TableRow) rows.getChildAt(row)).getChildAt(0);
            // The correct answer is rendered through Html.fromHtml so it compares equal to the
            // text the button shows.
            if (button.getText().toString().equals(Html.fromHtml(correct).toString()) == right) {
                button.performClick();
                return;
            }
        }
        // Reached only when no row has a matching button, or no mismatching one when right is
        // false.
        throw new AssertionError("no answer to tap");
    }

    /**
     * The class of the nine questions that SlotChoice2 fetches with its reels stopped at (res, res2)
     * and the flags payview, payview2, payview3. Only the screen's fields are set: the first reel
     * stops after one step (which moves it back one page) and steps before the second one.
     */
    private static String classAt(int payview, int payview2, int payview3, int res, int res2) throws ParseException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("payview", payview).putInt("payview2", payview2).putInt("payview3", payview3).commit();
        SlotChoice2 slot = Robolectric.buildActivity(SlotChoice2.class).setup().get();
        ((ViewFlipper) slot.findViewById(R.id.view_flipper)).setDisplayedChild((res + 1) % 3);
        ((ViewFlipper) slot.findViewById(R.id.view_flipper2)).setDisplayedChild(res2);
        slot.stopCount = Integer.MAX_VALUE;
        slot.countScale = 70;
        slot.countScale2 = 779;
        slot.findViewById(R.id.button5).performClick();
        // One second of looper time is enough for both stops, after which the finish button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View finish = slot.findViewById(R.id.button6);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        Waits.until("the quiz", () -> shadowOf(slot).peekNextStartedActivity() != null);
        // Only the first of the nine questions is used to identify the class.
        String question = shadowOf(slot).getNextStartedActivity().getStringExtra("listchoice").split("%")[0];
        for (String mclass : new String[]{"RegPolitics", "WASports", "InnoMusic", "InnoLingo", "RegScience", "WAGeography",
                "InnoScience", "RegGeography", "WAScience", "RegLingo"}) {
            if (descriptions(mclass).contains(question)) {
                return mclass;
            }
        }
        // When no listed class holds the question, the question itself is returned, so the failing
        // assertEquals shows its text.
        return question;
    }

    private static List<String> descriptions(String mclass) throws ParseException {
        List<String> descriptions = new ArrayList<String>();
        // Raises Parse's default query limit of 100, so the descriptions of larger classes are all
        // compared.
        for (ParseObject question : ParseQuery.getQuery(mclass).setLimit(1000).find()) {
            descriptions.add(question.getString("description"));
        }
        return descriptions;
    }

    /**
     * Wraps the checked ParseException so the count can be used inside a Waits.until lambda.
     */
    private static int serverCount(ParseQuery<?> query) {
        try {
            return query.count();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void proceedSavesTheWholeAdjustmentWhileTheCountStillRuns() throws Exception {
        Waits.signIn("Tol" + System.nanoTime());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("tokencounter", 70).commit();
        // Nine right at level 4's factor 20: the count takes 9 s (50 ms a point), the screen's timers are idled through.
        FinalTokenCount count = Robolectric.buildActivity(FinalTokenCount.class,
                new Intent(RuntimeEnvironment.getApplication(), FinalTokenCount.class).putExtra("adjustment", 180)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Waits.until("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Proceed is tapped before the 9 s count has finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The full 70 + 180 = 250 is saved even though the count had not finished, and the
        // scroller still goes on to show 250.
        assertEquals(250, Globals.tokens);
        TextView scroller = (TextView) count.findViewById(R.id.textView15);
        Waits.until("the count to reach 250", () -> "250".equals(scroller.getText().toString()));
    }

    @Test
    public void theLabelNamesTheSliceTheSecondReelStopsOn() {
        Globals.spins = 0;
        SlotChoice2 slot = Robolectric.buildActivity(SlotChoice2.class).setup().get();
        // Spin lengths 6000 and 10999: the first reel reaches its stop count after 0.9 s, the
        // second reel stops after 3 s.
        Iterator<Integer> draws = Arrays.asList(0, 5799).iterator();
        // Returns 0 and then 5799 from the next two nextInt calls whatever the bound is; a third
        // call would throw NoSuchElementException.
        slot.spinRandom = new Random() {
            @Override
            public int nextInt(int bound) {
                return draws.next();
            }
        };
        slot.stopCount = 9;
        slot.countScale = 319;
        slot.countScale2 = 300;
        slot.findViewById(R.id.button5).performClick();
        // Ten seconds covers both stops. The label must name the slice the second reel is actually
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String slice = ((TextView) ((ViewFlipper) slot.findViewById(R.id.view_flipper2)).getCurrentView()).getText().toString();
        String label = ((TextView) slot.findViewById(R.id.counter)).getText().toString();
        assertTrue(label, label.contains(" / " + slice + " - "));
    }
}
