/*
 * Signs in as a player, then walks the app through its first three screens under Robolectric:
 * MainActivity, SplashScreen and HomeScreen, in that order. Robolectric records a started activity
 * rather than launching it, so each next screen is built by hand from the intent the previous
 * screen started. The first name comes from the "name" system property and defaults to "Player".
 * For each screen, show runs the pending main-looper work, prints every visible non-empty text
 * depth-first, and saves a PNG of the whole window named after the activity's simple class name.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a player would (README: mvn test -Dtest=StartApp -Dname=...): the sign-in
 * screen, then SplashScreen, then HomeScreen, against the running Parse Server. Prints the texts
 * each screen shows and writes a screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the name field is filled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.firstName)).setText(System.getProperty("name", "Player"));
        show(main);
        main.findViewById(R.id.signIn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still take it.
        Waits.until("the splash screen", () -> shadowOf(main).peekNextStartedActivity() != null);

        // The queued intent is consumed here and becomes the SplashScreen's launch intent, so any
        // extras that MainActivity put on it reach the splash.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();
        show(splash);
        // The clock is not advanced until all three splash flags read 1.
        Waits.until("the splash screen's checks", () -> splash.metaone == 1 && splash.metatwo == 1 && splash.metathree == 1);
        // Advances the main looper's clock by four seconds, so work posted with a delay inside
        // that window runs; the next line expects the splash to have started HomeScreen by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent home = shadowOf(splash).getNextStartedActivity();
        show(Robolectric.buildActivity(HomeScreen.class, home).setup().get());
    }

    private static void show(Activity screen) throws Exception {
        // Runs the queued main-looper tasks so that layout and posted UI updates have landed
        // before the texts are read and the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name);
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws when the width or height is 0, so the decor view must already
        // have been laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        // The boolean result of mkdirs is ignored, so a directory that already exists is fine.
        dir.mkdirs();
        // The file is named after the screen's class, so a second run overwrites the earlier shot
        // of each screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is pruned together with its whole subtree, even if a child is
        // marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button extend TextView, so field contents and button labels are printed
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited in index order, depth-first, so the output follows the order of the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
