package com.solranex.blackcard;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Test
    public void aNewGameAndAnOpponentsChallengeButtonSaveTheChallengeAndOpenTheSlots() throws Exception {
        String opponent = "Opp" + System.nanoTime();
        ParseUser rival = Waits.signIn(opponent);
        // As SplashScreen leaves every player: the id of their device's installation.
        rival.put("installId", ParseInstallation.getCurrentInstallation().getObjectId());
        rival.save();
        String opponentId = rival.getObjectId();
        String me = "Cha" + System.nanoTime();
        ParseUser.logOut();
        Waits.signIn(me);
        Globals.namecandy = me;
        Globals.photoFileD = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // SplashScreen opens HomeScreen with this device's installation id.
        String installId = ParseInstallation.getCurrentInstallation().getObjectId();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent().putExtra("installId", installId)).setup().get();
        home.findViewById(R.id.originNewGame).performClick();
        Waits.until("the new game", () -> Globals.challenge1.getObjectId() != null);

        ListView list = (ListView) home.findViewById(R.id.opponentList);
        assertEquals(View.VISIBLE, list.getVisibility());
        UserAdapter users = (UserAdapter) list.getAdapter();
        int[] at = {-1};
        Waits.until("the opponent's row", () -> {
            for (int i = 0; i < users.getCount(); i++) {
                if (users.getItem(i) != null && opponentId.equals(users.getItem(i).getObjectId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        View row = users.getView(at[0], null, list);
        Spinner reasons = (Spinner) row.findViewById(R.id.spinner);
        select(reasons, "We Have Beef");
        row.findViewById(R.id.button34).performClick();

        Waits.until("SlotChoice", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SlotChoice.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("slotchoice", 0));
        assertEquals(1, next.getIntExtra("slice", 0));
        // Asked of the server: the saved game carries the whole challenge.
        ParseQuery<Game> saved = ParseQuery.getQuery(Game.class).whereEqualTo("objectId", Globals.challenge1.getObjectId())
                .whereEqualTo("defendId", opponentId).whereEqualTo("reason", "We Have Beef")
                .whereEqualTo("dAmer", opponent).whereEqualTo("installc", rival.getString("installId")).whereEqualTo("nAmer", me).whereExists("cPic")
                .whereEqualTo("challengeId", installId).whereEqualTo("challengeAccept", 1);
        Waits.until("the challenge on the server", () -> {
            try {
                return saved.count() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("reasonview", 1).commit();
        select(reasons, "(Unlock Custom Reasons)");
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom.isShowing());
        assertNotNull(custom.findViewById(R.id.button16));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt("reasonview", 0).commit();
        select(reasons, "(Unlock Custom Reasons)");
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("slotchoice", 0));
    }

    /** The row's spinner reporting a choice, as it does when the player picks one. */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
            }
        }
    }
}
