/*
 * Checks that completed surveys give a lost Black Card back. The user starts with bcStatus 1, both
 * on the server and in Globals. Each opening of CreateProfile shows a prompt whose textView15
 * holds the number of surveys left. Tapping its button4 starts a survey and opens HomeScreen. A
 * survey counts only when PollFish.completeNextSurvey was called before it; otherwise the survey
 * leaves bcexception unset and shows the incomplete toast.
 */
package com.solranex.blackcard;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pollfish.main.PollFish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveysTest {

    @Test
    public void threeCompletedSurveysGiveTheCardBackAndNoSurveyChangesNothing() throws Exception {
        ParseUser user = Waits.signIn("Sue");
        user.put("bcStatus", 1);
        user.save();
        Globals.bcstatus = 1;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // No bcexception is stored yet, so the prompt shows 3 left; the survey then ends
        // incomplete.
        startSurvey(3);
        assertEquals("Survey Incomplete, no prize will be awarded at this time.", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.contains("bcexception"));

        // Example: with 3 left, bcexception becomes 2 and bcstatus stays 1, then with 2 left it
        // becomes 1. The third survey resets bcexception to 3 and sets bcstatus to 0.
        for (int left = 3; left >= 1; left--) {
            PollFish.completeNextSurvey(false, 1);
            startSurvey(left);
            assertEquals(left == 1 ? 3 : left - 1, pref.getInt("bcexception", -1));
            assertEquals(left == 1 ? 0 : 1, Globals.bcstatus);
        }
        assertEquals("Congratulations, you now have your Black Card back.", ShadowToast.getTextOfLatestToast());
        // A query error is rethrown unchecked instead of counting as not yet done.
        Waits.until("bcStatus 0 on the server", () -> {
            try {
                return ParseUser.getQuery().whereEqualTo("objectId", user.getObjectId()).whereEqualTo("bcStatus", 0).count() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Opens the survey screen, checks the surveys left that it shows, starts one and checks that home opens. */
    private static void startSurvey(int left) {
        CreateProfile screen = Robolectric.buildActivity(CreateProfile.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(left), ((TextView) prompt.findViewById(R.id.textView15)).getText().toString());
        prompt.findViewById(R.id.button4).performClick();
        // Consumes the HomeScreen intent, so the next opening starts with no started activity left
        // in the queue.
        assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
