/*
 * Checks MainActivity's sign-in: a non-blank first name signs a Parse user in, stores firstName
 * with Inset 0 and opens SplashScreen, while a blank name shows a toast and neither signs in nor
 * opens anything.
 */
package com.solranex.blackcard;

import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aNameSignsInAndOpensTheSplashScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.firstName)).setText("Ann");
        main.findViewById(R.id.signIn).performClick();

        // Sign-in completes asynchronously, so the test polls until an activity has been started.
        Waits.until("the splash screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", ParseUser.getCurrentUser().getString("firstName"));
        // A new user starts with Inset 0.
        assertEquals(0, ParseUser.getCurrentUser().getInt("Inset"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.firstName)).setText("  ");
        // A name made only of spaces is refused like an empty one.
        main.findViewById(R.id.signIn).performClick();

        assertEquals("Please enter your first name.", ShadowToast.getTextOfLatestToast());
        // Refusal leaves no current user and starts no activity.
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
