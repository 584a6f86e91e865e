/*
 * Tests SplashScreen's start-up. Once its three checks (metaone, metatwo, metathree) finish, it
 * stores default statuses, saves the installation id with the player and opens HomeScreen with
 * installId. When the linked games no longer exist on the server, it opens nothing. behind() waits
 * for the screen's own Parse fetch by fetching the same object and then idling, which runs the
 * app's callback.
 */
package com.solranex.blackcard;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void withNoGameOnTheStatusesAreNewGameAndNotUnderThreatAndHomeOpens() throws Exception {
        Waits.signIn("Bo");
        // The last game was won and has ended; its status is still stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("phone456", RuntimeEnvironment.getApplication().getString(R.string.win)).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // All three flags at 1 mark the checks as done; the next 4 s of idling lets the screen
        // start HomeScreen on its own.
        Waits.until("the three checks", () -> splash.metaone == 1 && splash.metatwo == 1 && splash.metathree == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        String installId = ParseInstallation.getCurrentInstallation().getObjectId();
        // The installId extra is the current installation's object id.
        assertEquals(installId, next.getStringExtra("installId"));
        // The Start button opens it the same way.
        ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(installId, shadowOf(splash).getNextStartedActivity().getStringExtra("installId"));
        assertEquals(splash.getString(R.string.nothreat),
                PreferenceManager.getDefaultSharedPreferences(splash).getString("phone789", null));
        // HomeScreen is built from the splash's own intent. The stored win does not count as a
        // game in progress, so the challenge list shows newgame.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        assertEquals(home.getString(R.string.newgame), ((TextView) home.findViewById(R.id.challengeList)).getText().toString());
        assertEquals(home.getString(R.string.nothreat), ((TextView) home.findViewById(R.id.defenseList)).getText().toString());
    }

    @Test
    public void aPlayerWithNoNameOnANewInstallationGetsTheInstallationIdStored() throws Exception {
        // A one-element array lets the callback lambda hand the signed-in user back to the test.
        ParseUser[] user = new ParseUser[1];
        ParseAnonymousUtils.logIn((u, e) -> user[0] = u);
        Waits.until("sign-in", () -> user[0] != null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // An anonymous user has no stored first name, yet the splash must leave Globals.firstName
        // set.
        assertNotNull(Globals.firstName);
        Waits.until("the installation saved", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
        String installId = ParseInstallation.getCurrentInstallation().getObjectId();
        // optString yields an empty string while the user record has no installId, so polling
        // continues until the ids match.
        Waits.until("the id with the player", () -> installId.equals(Waits.onServer("users/" + user[0].getObjectId()).optString("installId")));
    }

    /** A fetch of the same object queues behind the one the app started; then the app's callback runs. */
    static void behind(ParseObject object) {
        try {
            object.fetch();
        } catch (ParseException e) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gamesGoneFromTheServerLeaveTheSplashWaitingOnStartAndResume() throws Exception {
        Waits.signIn("Gus");
        // gLink points at a Game id that does not exist, and the preferences claim an active
        // challenge with another missing id.
        ParseObject gone = ParseObject.createWithoutData("Game", "goneGame01");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("gLink", gone);
        installation.save();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("yourscoregame1", true).putString("game1oBiD", "goneGame02").commit();
        // Clearing the cached games makes the splash look both games up on the server.
        Globals.challenge1 = null;
        Globals.defend1 = null;
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // setup() has already started the screen's fetches; this pair waits for the installation
        // fetch and then the game fetch, along with their callbacks.
        behind(installation);
        behind(gone);
        // Pausing and resuming starts the lookups again, and the second pair of behind calls waits
        // for them.
        controller.pause().resume();
        behind(installation);
        behind(gone);
        // After both rounds of lookups, no activity has been started.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
