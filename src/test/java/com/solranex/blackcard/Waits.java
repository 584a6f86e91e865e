package com.solranex.blackcard;

import android.os.Looper;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parse answers on its own threads and posts callbacks to the main looper: these idle it until a
 * condition holds (20 s at most).
 */
final class Waits {

    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** HomeScreen, shown: the screens and receivers set its static views. */
    static HomeScreen home() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    /** A new player signed in as MainActivity signs one in. */
    static ParseUser signIn(String firstName) throws ParseException {
        final ParseUser[] user = new ParseUser[1];
        ParseAnonymousUtils.logIn((u, e) -> user[0] = u);
        until("sign-in", () -> user[0] != null);
        user[0].put("firstName", firstName);
        user[0].put("Inset", 0);
        user[0].save();
        ParseInstallation.getCurrentInstallation().save();
        return user[0];
    }
}
