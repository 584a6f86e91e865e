/*
 * Sets the Globals totals, opens AchievementsActivity under Robolectric and checks that the list
 * has 20 rows, that only rows 1, 2 and 4 carry the checker image, and that levelholder is stored
 * as 4.
 */
package com.solranex.blackcard;

import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void theLevelsReachedAreChecked() {
        // With these totals, levels 1, 2 and 4 are expected to be reached; the test i == 0, 1 or 3
        // below encodes those zero-based positions.
        Globals.bctotal = 1;
        Globals.tokens = 250;
        Globals.defends = 0;
        Globals.spins = 5;
        AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.achieve_list);
        assertEquals(20, list.getAdapter().getCount());
        for (int i = 0; i < 20; i++) {
            ImageView check = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.image);
            // A row counts as checked when its image was created from the checker drawable
            // resource.
            boolean checked = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.checker;
            assertEquals("level " + (i + 1), i == 0 || i == 1 || i == 3, checked);
        }
        // The default of -1 makes a missing key fail the check instead of reading as zero.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(screen).getInt("levelholder", -1));
    }
}
