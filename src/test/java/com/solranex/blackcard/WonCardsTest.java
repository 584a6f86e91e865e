/*
 * Checks ChooseBlackCard's list of the signed-in player's Card_Status rows. With no rows, the
 * empty view is visible and the list is gone. Once two rows are saved one after the other, a newly
 * opened screen lists both, with the later one first. open() returns only after the adapter
 * reports that a load has finished.
 */
package com.solranex.blackcard;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WonCardsTest {

    @Test
    public void theWonCardsAreListedNewestFirstAndTheEmptyViewShowsWhenThereAreNone() throws Exception {
        ParseUser user = Waits.signIn("Wen");
        // A player who has just been created has no Card_Status rows, so this screen must show the
        // empty view.
        ChooseBlackCard none = open();
        assertEquals(View.VISIBLE, none.empty.getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.listView).getVisibility());

        // The two rows are saved one after the other, so "Newer" gets the later creation time that
        // the order check relies on.
        for (String name : new String[]{"Older", "Newer"}) {
            ParseObject card = new ParseObject("Card_Status");
            card.put("User_Id", user.getObjectId());
            card.put("Lost_Name", name);
            card.save();
        }
        ChooseBlackCard two = open();
        ListView list = (ListView) two.findViewById(R.id.listView);
        assertEquals(View.GONE, two.empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a new row view.
        assertEquals("Newer", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text1)).getText().toString());
        assertEquals("Older", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text1)).getText().toString());
    }

    /** The screen, once its adapter has loaded (loaded again here so that the load is seen to end). */
    private static ChooseBlackCard open() {
        ChooseBlackCard screen = Robolectric.buildActivity(ChooseBlackCard.class).setup().get();
        final boolean[] loaded = {false};
        // The listener goes on before loadObjects() is called, because the load started during
        // setup may already have finished unseen.
        screen.mainAdapter.addOnQueryLoadListener(new ParseQueryAdapter.OnQueryLoadListener<ParseObject>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(List<ParseObject> objects, Exception e) {
                loaded[0] = true;
            }
        });
        screen.mainAdapter.loadObjects();
        Waits.until("the won cards", () -> loaded[0]);
        return screen;
    }
}
