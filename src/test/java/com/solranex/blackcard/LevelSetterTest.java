/*
 * Tests LevelSetter against the static counters in Globals (bctotal, tokens, defends, spins) and
 * the levelholder preference. setLevels returns twenty flags, one per rule, and stores the level
 * of the last rule that holds. currentLevel returns three strings and applies a level's factors
 * only when the level is above the stored one. paramChanges sets addfactor and minusfactor for one
 * level number. Because the factors are static and mutated, setUp resets both to 5 before each
 * test.
 */
package com.solranex.blackcard;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LevelSetterTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The Globals are shared across tests, so both factors are reset to 5 each time.
        Globals.addfactor = 5;
        Globals.minusfactor = 5;
    }

    @Test
    public void setLevelsStoresTheLastRuleThatHoldsAndMarksEveryRuleThatHolds() {
        counters(0, 0, 0, 0);
        // With every counter at 0 no rule holds: all twenty flags are 0 and levelholder is 0.
        assertArrayEquals(new int[20], levels().setLevels());
        assertEquals(0, pref.getInt("levelholder", -1));

        counters(50, 0, 0, 0);
        // 50 cards meet rules 0, 5, 8, 10, 12 and 19; the last of these, index 19, is stored as
        // level 20, the index plus one.
        assertArrayEquals(marks(0, 5, 8, 10, 12, 19), levels().setLevels());
        assertEquals(20, pref.getInt("levelholder", -1));
        assertEquals(300, Globals.addfactor);

        // Level 18 (tokens) comes after level 11 (20 cards) in the rules, whatever the counts.
        counters(20, 1500, 0, 0);
        // The last rule that holds is index 17, so the stored level is 18, which brings
        // minusfactor 200.
        assertArrayEquals(marks(0, 1, 5, 7, 8, 10, 13, 17), levels().setLevels());
        assertEquals(18, pref.getInt("levelholder", -1));
        assertEquals(200, Globals.minusfactor);
        assertEquals(300, Globals.addfactor);
    }

    @Test
    public void currentLevelReportsANewLevelOnlyAboveTheStoredOne() {
        counters(1, 0, 0, 0);
        // Stored level 0 with one card, which gives level 1.
        pref.edit().putInt("levelholder", 0).commit();
        // Level 1 is above the stored 0, so the result is "s", its name and message, and its
        // factors 10 and 8 are applied; levelholder itself stays 0.
        assertArrayEquals(new String[]{"s", "Upstart", "correct answers are now 10 points, wrong answers are -8 points"},
                levels().currentLevel());
        assertEquals(10, Globals.addfactor);
        assertEquals(8, Globals.minusfactor);
        assertEquals(0, pref.getInt("levelholder", -1));

        Globals.addfactor = 5;
        pref.edit().putInt("levelholder", 1).commit();
        // At a stored level of 1 or 6 the computed level 1 is not above it, so the result is "i",
        // "p", null and addfactor stays 5.
        assertArrayEquals(new String[]{"i", "p", null}, levels().currentLevel());
        pref.edit().putInt("levelholder", 6).commit();
        assertArrayEquals(new String[]{"i", "p", null}, levels().currentLevel());
        assertEquals(5, Globals.addfactor);
    }

    @Test
    public void paramChangesSetsOnlyTheFactorsItsLevelNames() {
        LevelSetter setter = levels();
        // Level 3 sets only minusfactor (16) and level 10 sets only addfactor (60); levels 0 and
        // 21 change neither, and level 14 sets both, to 90 and 130.
        setter.paramChanges(3);
        assertEquals(5, Globals.addfactor);
        assertEquals(16, Globals.minusfactor);
        setter.paramChanges(10);
        assertEquals(60, Globals.addfactor);
        assertEquals(16, Globals.minusfactor);
        setter.paramChanges(0);
        setter.paramChanges(21);
        assertEquals(60, Globals.addfactor);
        assertEquals(16, Globals.minusfactor);
        setter.paramChanges(14);
        assertEquals(90, Globals.addfactor);
        assertEquals(130, Globals.minusfactor);
    }

    private LevelSetter levels() {
        return new LevelSetter(RuntimeEnvironment.getApplication());
    }

    private static void counters(int bctotal, int tokens, int defends, int spins) {
        Globals.bctotal = bctotal;
        Globals.tokens = tokens;
        Globals.defends = defends;
        Globals.spins = spins;
    }

    private static int[] marks(int... rules) {
        // Twenty slots, one per rule; each listed index is set to 1.
        int[] levelsReached = new int[20];
        for (int rule : rules) {
            levelsReached[rule] = 1;
        }
        return levelsReached;
    }
}
