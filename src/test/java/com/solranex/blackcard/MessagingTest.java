/*
 * Checks messaging between players on a shared Parse server. Sam picks Rita in ListUsersActivity
 * and writes to her; a whitespace-only body must not be saved, so exactly one ParseMessage from
 * Sam exists. Rita then logs in, her testingtest inbox lists Sam, and his row opens the
 * conversation with his message. Further tests check that two players with one first name each
 * open their own conversation by RECIPIENT_ID, that an unknown inbox name shows an error toast,
 * and that ListUsersActivity unregisters its broadcast receiver on destroy. openRow polls a list
 * for a name, taps the row and returns the started intent.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void aMessageReachesTheRecipientsInboxAndConversationAndAnEmptyOneIsNotSent() throws Exception {
        // A random suffix keeps the names unique, so the queries and waits match only this run's
        // players.
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        String rita = "Rita" + suffix, sam = "Sam" + suffix;
        // Rita is signed up with a known password so that logIn below can reach her account.
        CardUser ritaUser = new CardUser();
        ritaUser.setUsername(rita);
        ritaUser.setPassword("pw");
        ritaUser.put("firstName", rita);
        ritaUser.signUp();
        ParseUser.logOut();
        Waits.signIn(sam);
        // Messages are shown prefixed with Globals.firstName, which gives the expected text "Sam…:
        // Hi Rita".
        Globals.firstName = sam;

        // Sam picks Rita in the user list and writes to her.
        ListUsersActivity users = Robolectric.buildActivity(ListUsersActivity.class).setup().get();
        ListView usersList = (ListView) users.findViewById(R.id.usersListView);
        MessagingActivity toRita = Robolectric.buildActivity(MessagingActivity.class, openRow(users, usersList, rita)).setup().get();
        EditText body = (EditText) toRita.findViewById(R.id.messageBodyField);
        // The whitespace-only body is sent first; the count of 1 below shows it was not saved.
        body.setText("   ");
        toRita.findViewById(R.id.sendButton).performClick();
        body.setText("Hi Rita");
        toRita.findViewById(R.id.sendButton).performClick();
        // The body field is cleared once the save succeeds, so an empty field marks success.
        Waits.until("the message saved", () -> body.getText().length() == 0);
        assertEquals(sam + ": Hi Rita", toRita.messageAdapter.getItem(toRita.messageAdapter.getCount() - 1));
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("ParseMessage");
        // The unique sender name restricts the count to this run's messages.
        sent.whereEqualTo("senderId", sam);
        assertEquals(1, sent.count());

        // Rita's inbox lists Sam, and his row opens the conversation with his message.
        ParseUser.logOut();
        ParseUser.logIn(rita, "pw");
        Globals.firstName = rita;
        testingtest inbox = Robolectric.buildActivity(testingtest.class).setup().get();
        // Waits for Sam among the sender names, then idles five seconds so the list the inbox
        // posts later is in place.
        Waits.until("the inbox query", () -> inbox.senderNames.contains(sam));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ListView inboxList = (ListView) inbox.findViewById(R.id.usersListView);
        MessagingActivity toSam = Robolectric.buildActivity(MessagingActivity.class, openRow(inbox, inboxList, sam)).setup().get();
        // Rita's inbox has exactly one row, Sam's.
        assertEquals(1, inboxList.getAdapter().getCount());
        Waits.until("the conversation", () -> toSam.messageAdapter.getCount() == 1);
        assertEquals(sam + ": Hi Rita", toSam.messageAdapter.getItem(0));
    }

    @Test
    public void twoPlayersOfOneFirstNameEachOpenTheirOwnConversation() throws Exception {
        String twin = "Tia" + UUID.randomUUID().toString().substring(0, 8);
        // Two sign-ins with the same name give two accounts sharing one first name.
        Waits.signIn(twin);
        ParseUser.logOut();
        Waits.signIn(twin);
        ParseUser.logOut();
        Waits.signIn("Uma");
        ListUsersActivity users = Robolectric.buildActivity(ListUsersActivity.class).setup().get();
        ListView list = (ListView) users.findViewById(R.id.usersListView);
        List<Integer> rows = new ArrayList<>();
        // Each poll rescans from a cleared list, so rows are not counted twice.
        Waits.until("both rows", () -> {
            rows.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object user = list.getAdapter().getItem(i);
                if (user != null && twin.equals(((ParseUser) user).getString("firstName"))) {
                    rows.add(i);
                }
            }
            return rows.size() == 2;
        });
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).performClick();
            Waits.until("the conversation", () -> shadowOf(users).peekNextStartedActivity() != null);
            // Each row's intent must carry that row's own objectId, so players with the same name
            // do not share a conversation.
            assertEquals(((ParseUser) list.getAdapter().getItem(row)).getObjectId(),
                    shadowOf(users).getNextStartedActivity().getStringExtra("RECIPIENT_ID"));
        }
    }

    @Test
    public void anInboxNameOfNoPlayerIsReported() throws Exception {
        Waits.signIn("Vic");
        testingtest inbox = Robolectric.buildActivity(testingtest.class).setup().get();
        // Index 0 picks the single name, which belongs to no player.
        inbox.openConversation(new ArrayList<>(Arrays.asList("Nobody" + System.nanoTime())), 0);
        Waits.until("the error", () -> "Error finding that user".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theClosedUserListStopsReceiving() throws Exception {
        Waits.signIn("Wes");
        ActivityController<ListUsersActivity> screen = Robolectric.buildActivity(ListUsersActivity.class).setup();
        // LocalBroadcastManager keeps its receivers in a private map, read here through
        // reflection.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        Map<?, ?> registered = (Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(screen.get()));
        assertTrue(registered.containsKey(screen.get().receiver));
        // After destroy the screen's receiver must be gone from the map.
        screen.pause().stop().destroy();
        assertFalse(registered.containsKey(screen.get().receiver));
    }

    /** Waits for the list's row showing this first name, taps it and returns the screen it opens. */
    private static Intent openRow(Activity screen, ListView list, String firstName) {
        // A one-element array lets the lambda hand the found row index back.
        int[] row = {-1};
        Waits.until(firstName + "'s row", () -> {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object user = adapter.getItem(i);
                if (user instanceof ParseUser && firstName.equals(((ParseUser) user).getString("firstName"))) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.getAdapter().getView(row[0], null, list).performClick();
        Waits.until("the conversation to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessagingActivity.class.getName(), next.getComponent().getClassName());
        // NAME_ID must carry the tapped player's first name.
        assertEquals(firstName, next.getStringExtra("NAME_ID"));
        return next;
    }
}
