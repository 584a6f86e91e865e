/*
 * Checks HomeScreen, which reads its status lines from the default shared preferences. phone456
 * fills the challenge line, phone789 fills the defense line, and yourscoregame1 decides whether
 * the timer container or the new-game button shows. Taps on each line and on the store button are
 * checked through the intent they start. The second test delivers push code 9 and checks that
 * tapping the declined status clears the game's preferences, brings back the new-game button, and
 * that this button saves a new game1oBiD.
 */
package com.solranex.blackcard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theStoredStatusesShowAndLeadToTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the activity reads them
        // in setup.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("phone456", context.getString(R.string.urturn))
                .putString("phone789", context.getString(R.string.defendnow))
                .putBoolean("yourscoregame1", true).commit();
        // The controller is kept so the same instance can be paused and resumed later.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();

        assertEquals(home.getString(R.string.urturn), ((TextView) home.findViewById(R.id.challengeList)).getText().toString());
        assertEquals(home.getString(R.string.defendnow), ((TextView) home.findViewById(R.id.defenseList)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.listContainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.originNewGame).getVisibility());

        // The challenge line must open SlotChoice with slotchoice 1 and slice 2.
        home.findViewById(R.id.challengeList).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SlotChoice.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("slotchoice", 0));
        assertEquals(2, next.getIntExtra("slice", 0));

        // The defense line opens AcceptorNot with activegame 2, the value DefendTest passes the
        // same way.
        home.findViewById(R.id.defenseList).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcceptorNot.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("activegame", 0));

        home.findViewById(R.id.store).performClick();
        assertEquals(ExtraPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The game over: back on the screen, the new-game button replaces the timers.
        PreferenceManager.getDefaultSharedPreferences(home).edit().clear().commit();
        // Pause and resume on the same instance make it reread the now empty preferences without
        // building a new activity.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.listContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.originNewGame).getVisibility());
    }

    @Test
    public void aDeclinedChallengerEndsThatGameAndStartsANewOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Waits.signIn("Dex");
        // game1oBiD is set so the test can see that the tap removes it.
        pref.edit().putBoolean("yourscoregame1", true).putString("game1oBiD", "g1").putInt("cfinal", 0).commit();
        // After push code 9 the challenge line must read the declined string while the new-game
        // button stays hidden.
        PushTest.push(context, 9);
        // installId carries the current installation's id.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent()
                .putExtra("installId", ParseInstallation.getCurrentInstallation().getObjectId())).setup().get();
        TextView status = (TextView) home.findViewById(R.id.challengeList);
        assertEquals(home.getString(R.string.declined), status.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.originNewGame).getVisibility());

        status.performClick();
        // The default of true means this passes only if the key is present and false.
        assertFalse(pref.getBoolean("yourscoregame1", true));
        assertFalse(pref.contains("game1oBiD"));
        assertEquals(home.getString(R.string.newgame), status.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.originNewGame).getVisibility());
        home.findViewById(R.id.originNewGame).performClick();
        // The new game is saved asynchronously, so the test polls until its id is stored.
        Waits.until("the new game", () -> pref.contains("game1oBiD"));
    }
}
