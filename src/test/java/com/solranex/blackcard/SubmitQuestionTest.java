/*
 * Drives the question-submission screen against the Parse Server. Tests fill the question and four
 * answer fields, then call submitButton directly. They check the saved QuestionSubmit row, the
 * refusal toasts, and the reward dialog with its effect on Globals and the user. Every test signs
 * in under a new name, and questions that are saved carry a nanoTime suffix so a query finds
 * exactly one row. drawn reopens the screen until its random draw suits the case, and submitAndTap
 * reads the result dialog's text and taps its button.
 */
package com.solranex.blackcard;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubmitQuestionTest {

    @Test
    public void aCompleteQuestionIsSavedOnTheServer() throws Exception {
        Waits.signIn("Quiz" + System.nanoTime());
        SubmitQuestion submit = Robolectric.buildActivity(SubmitQuestion.class).setup().get();
        String question = "Which river is the longest in Africa? " + System.nanoTime();
        fill(submit, question, "Congo", "Niger", "Zambezi", "Nile");
        // Called directly rather than through a click, with a null View.
        submit.submitButton(null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ParseQuery<ParseObject> saved = ParseQuery.getQuery("QuestionSubmit")
                .whereContainsAll("QuestionNAnswers", Collections.singletonList(question));
        Waits.until("the question on the server", () -> find(saved).size() == 1);
        // The saved list holds the question first, then the answers in field order: editText6,
        // editText7, editText5 and editText8.
        assertEquals(Arrays.asList(question, "Congo", "Niger", "Zambezi", "Nile"), find(saved).get(0).getList("QuestionNAnswers"));
    }

    @Test
    public void anEmptyFieldOrAShortQuestionIsRefused() throws Exception {
        Waits.signIn("Quiz" + System.nanoTime());
        SubmitQuestion submit = Robolectric.buildActivity(SubmitQuestion.class).setup().get();
        // Only the second answer is empty, and that alone brings the required-fields toast.
        fill(submit, "Which river is the longest in Africa?", "Congo", "", "Zambezi", "Nile");
        submit.submitButton(null);
        assertEquals("Please fill in all required fields before proceeding", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The question is over 25 characters only because of its padding; "Longest river?" alone
        // is 14 characters, and the refusal shows that the padding is not counted.
        fill(submit, "  Longest river?            ", "Congo", "Niger", "Zambezi", "Nile");
        submit.submitButton(null);
        assertEquals("Your question must be at least 25 characters long.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused submission leaves the list unset on the submitter object.
        assertNull(submit.submitter.getList("QuestionNAnswers"));
    }

    @Test
    public void aSubmissionRewardsASpinTokensOrNothingByTheDraw() throws Exception {
        Waits.signIn("Quiz" + System.nanoTime());
        // Baseline for the rewards: a spin raises spins from 2 to 3 locally and on the user's
        // "Spins", while tokens stay at 100.
        Globals.spins = 2;
        Globals.tokens = 100;
        assertEquals("You have received 1 extra spin", submitAndTap(drawn(d -> d == 4)));
        assertEquals(3, Globals.spins);
        assertEquals(3, ParseUser.getCurrentUser().getInt("Spins"));
        assertEquals(100, Globals.tokens);

        SubmitQuestion tokens = drawn(d -> d <= 5 && d != 4);
        // Draws 1 to 5 other than 4 give tokens. Draw 1 gives 5, draw 2 gives 20, and draws 3 and
        // 5 give 30; for example, a draw of 2 brings tokens to 120.
        int won = tokens.raninteger == 1 ? 5 : tokens.raninteger == 2 ? 20 : 30;
        assertEquals("You have received " + won + " extra tokens", submitAndTap(tokens));
        assertEquals(100 + won, Globals.tokens);
        assertEquals(100 + won, ParseUser.getCurrentUser().getInt("Tokens"));

        // Draws 6 to 10 give nothing, so spins and tokens keep the values from the two cases
        // above.
        assertEquals("We will notify you by email if your question has been accepted for you use in gameplay.",
                submitAndTap(drawn(d -> d > 5)));
        assertEquals(3, Globals.spins);
        assertEquals(100 + won, Globals.tokens);
    }

    /** The screen, opened until its draw (1..10) is one the test wants. */
    private static SubmitQuestion drawn(IntPredicate wanted) {
        // Each opening makes a new draw; after 300 openings without a match, the test fails with
        // "no such draw".
        for (int i = 0; i < 300; i++) {
            SubmitQuestion submit = Robolectric.buildActivity(SubmitQuestion.class).setup().get();
            if (wanted.test(submit.raninteger)) {
                return submit;
            }
        }
        throw new AssertionError("no such draw");
    }

    /** Submits a question and taps the result's button; returns the result's text. */
    private static String submitAndTap(SubmitQuestion submit) {
        fill(submit, "Which river is the longest in Africa? " + System.nanoTime(), "Congo", "Niger", "Zambezi", "Nile");
        submit.submitButton(null);
        Dialog result = ShadowDialog.getLatestDialog();
        String text = ((TextView) result.findViewById(R.id.textView15)).getText().toString();
        result.findViewById(R.id.button4).performClick();
        // Tapping button4 is expected to finish the screen as well as close the dialog.
        assertTrue(submit.isFinishing());
        return text;
    }

    private static void fill(SubmitQuestion submit, String question, String a1, String a2, String a3, String a4) {
        ((EditText) submit.findViewById(R.id.editText4)).setText(question);
        ((EditText) submit.findViewById(R.id.editText6)).setText(a1);
        ((EditText) submit.findViewById(R.id.editText7)).setText(a2);
        ((EditText) submit.findViewById(R.id.editText5)).setText(a3);
        ((EditText) submit.findViewById(R.id.editText8)).setText(a4);
    }

    /**
     * Wraps the checked ParseException in an unchecked one, so the query can be called inside the
     * lambda given to Waits.until.
     */
    private static List<ParseObject> find(ParseQuery<ParseObject> query) {
        try {
            return query.find();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void backLeavesTheResultShownUntilItsButtonIsTapped() throws Exception {
        Waits.signIn("Quiz" + System.nanoTime());
        SubmitQuestion submit = Robolectric.buildActivity(SubmitQuestion.class).setup().get();
        fill(submit, "Which river is the longest in Africa? " + System.nanoTime(), "Congo", "Niger", "Zambezi", "Nile");
        submit.submitButton(null);
        Dialog result = ShadowDialog.getLatestDialog();
        // The back press goes to the dialog itself; it is expected to stay open until button4 is
        // tapped.
        result.onBackPressed();
        assertTrue(result.isShowing());
    }
}
