package com.solranex.blackcard;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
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
        Waits.until("the three checks", () -> splash.metaone == 1 && splash.metatwo == 1 && splash.metathree == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        String installId = ParseInstallation.getCurrentInstallation().getObjectId();
        assertEquals(installId, next.getStringExtra("installId"));
        // The Start button opens it the same way.
        ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(installId, shadowOf(splash).getNextStartedActivity().getStringExtra("installId"));
        assertEquals(splash.getString(R.string.nothreat),
                PreferenceManager.getDefaultSharedPreferences(splash).getString("phone789", null));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        assertEquals(home.getString(R.string.newgame), ((TextView) home.findViewById(R.id.challengeList)).getText().toString());
        assertEquals(home.getString(R.string.nothreat), ((TextView) home.findViewById(R.id.defenseList)).getText().toString());
    }
}
