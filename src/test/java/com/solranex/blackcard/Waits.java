package com.solranex.blackcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parse answers on its own threads and posts callbacks to the main looper: these idle it until a
 * condition holds (20 s at most).
 */
final class Waits {

    /**
     * Each pass idles the main looper first, so callbacks that Parse's threads posted run before
     * the condition is checked. The deadline is checked only after a failed check, so a condition
     * that turns true on the last pass still passes.
     */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                // Leaves Parse's own threads time to answer before the next idle.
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
        // A one-element array, because the lambda may capture only effectively final locals; the
        // callback writes the user into it.
        final ParseUser[] user = new ParseUser[1];
        // The callback's error is not looked at: a failed sign-in ends in the 20 s timeout of the
        // wait below.
        ParseAnonymousUtils.logIn((u, e) -> user[0] = u);
        until("sign-in", () -> user[0] != null);
        user[0].put("firstName", firstName);
        user[0].put("Inset", 0);
        user[0].save();
        ParseInstallation.getCurrentInstallation().save();
        return user[0];
    }

    /** The object as the server holds it, past Parse's local copy (path: "users/ID", ...). */
    static JSONObject onServer(String path) {
        Context app = RuntimeEnvironment.getApplication();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + path).openConnection();
            c.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
            c.setRequestProperty("X-Parse-Client-Key", app.getString(R.string.parse_client_key));
            // With the "\\A" delimiter, next() returns the whole body as one token; an empty body
            // throws, and that is rethrown below.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.next());
            }
        } catch (Exception e) {
            // This includes an HTTP error status, because getInputStream throws for 4xx and 5xx
            // answers.
            throw new RuntimeException(e);
        }
    }

    /** The token count dialog of the result screens: waits for it to reach expected, then continues. */
    static void countTo(int expected) {
        Dialog count = ShadowDialog.getLatestDialog();
        // This is the latest dialog at call time, so it must be called while the count dialog is
        // the newest one shown.
        TextView points = (TextView) count.findViewById(R.id.textView15);
        until("the count to " + expected, () -> points.getText().toString().equals(String.valueOf(expected)));
        // Advances the looper's clock 4 s so that delayed posts due by then run before the button
        // is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View proceed = count.findViewById(R.id.button4);
        until("the continue button", () -> proceed.getVisibility() == View.VISIBLE);
        proceed.performClick();
    }
}
