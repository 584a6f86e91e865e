package com.solranex.blackcard;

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

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void endSession() {
        Session.setActiveSession(null);
    }

    @Test
    public void theSessionsFriendsWithAnAccountAreListed() throws Exception {
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        for (String name : new String[] {"Fay", "Gil"}) {
            ParseUser friend = Waits.signIn(name + suffix);
            friend.put("fbId", name + "-fb-" + suffix);
            friend.save();
            ParseUser.logOut();
        }
        Waits.signIn("Hal" + suffix);

        Session.setActiveSession(new Session("Fay-fb-" + suffix, "Gil-fb-" + suffix, "Ida-fb-" + suffix));
        LoadFriendList screen = Robolectric.buildActivity(LoadFriendList.class).setup().get();
        ListView list = screen.getListView();
        Waits.until("the friends", () -> list.getAdapter() != null);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Fay" + suffix, "Gil" + suffix)), shown);
    }
}
