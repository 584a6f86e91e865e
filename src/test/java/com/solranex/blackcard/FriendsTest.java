/*
 * Checks LoadFriendList against the Facebook account that Session.setDeviceAccount places on the
 * device, with its friend ids. One test signs up two players with fbIds, then signs in a third
 * whose friend ids name them plus one id that no player has, and expects only the two who play.
 * The other signs in with no account and expects no adapter and a visible empty view. The account
 * is reset after each test.
 */
package com.solranex.blackcard;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void noAccount() {
        // Clears the device account, so the next test does not inherit one.
        Session.setDeviceAccount(null);
    }

    /** Signs a player in through MainActivity, with the given Facebook account on the device (null: none). */
    private static ParseUser signIn(String name, String fbId, String... friendIds) {
        // Set before MainActivity is built, so the sign-in sees this account.
        Session.setDeviceAccount(fbId, friendIds);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.firstName)).setText(name);
        main.findViewById(R.id.signIn).performClick();
        Waits.until("the splash screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ParseUser user = ParseUser.getCurrentUser();
        // With no account no fbId is saved, so the wait is skipped.
        if (fbId != null) {
            Waits.until("fbId on the server", () -> fbId.equals(Waits.onServer("users/" + user.getObjectId()).optString("fbId")));
        }
        return user;
    }

    @Test
    public void aPlayerWithAFacebookAccountSeesTheFriendsWhoPlay() throws Exception {
        // A random suffix keeps names and fbIds unique across runs on the shared server.
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        for (String name : new String[] {"Fay", "Gil"}) {
            ParseUser friend = Waits.signIn(name + suffix);
            friend.put("fbId", name + "-fb-" + suffix);
            friend.save();
            ParseUser.logOut();
        }
        // The Ida id has no player, so the expected set holds only Fay and Gil.
        signIn("Hal" + suffix, "Hal-fb-" + suffix, "Fay-fb-" + suffix, "Gil-fb-" + suffix, "Ida-fb-" + suffix);

        LoadFriendList screen = Robolectric.buildActivity(LoadFriendList.class).setup().get();
        ListView list = screen.getListView();
        Waits.until("the friends", () -> list.getAdapter() != null);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter to read its title text.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Fay" + suffix, "Gil" + suffix)), shown);
    }

    @Test
    public void aPlayerWithoutAnAccountSeesTheEmptyList() {
        signIn("Ivy", null);
        LoadFriendList screen = Robolectric.buildActivity(LoadFriendList.class).setup().get();
        // Runs pending main-thread work, so any load the screen posted has finished before the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getListView().getAdapter());
        assertEquals(View.VISIBLE, screen.getListView().getEmptyView().getVisibility());
    }
}
