package com.solranex.blackcard;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void withNoGameOnTheStatusesAreNewGameAndNotUnderThreatAndHomeOpens() throws Exception {
        Waits.signIn("Bo");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Waits.until("the three checks", () -> splash.metaone == 1 && splash.metatwo == 1 && splash.metathree == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(splash.getString(R.string.nothreat),
                PreferenceManager.getDefaultSharedPreferences(splash).getString("phone789", null));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        assertEquals(home.getString(R.string.newgame), ((TextView) home.findViewById(R.id.challengeList)).getText().toString());
        assertEquals(home.getString(R.string.nothreat), ((TextView) home.findViewById(R.id.defenseList)).getText().toString());
    }
}
