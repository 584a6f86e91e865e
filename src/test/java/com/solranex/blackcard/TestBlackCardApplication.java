package com.solranex.blackcard;

import android.Manifest;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric: grants the network permissions first, lets MediaPlayer play the silent
 * sounds, and clears Parse's static state after each test.
 */
public class TestBlackCardApplication extends BlackCardApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // Granted before super.onCreate, so the app's own start-up already has them.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Every data source gets a default MediaInfo, so MediaPlayer accepts any sound the app
        // plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // A new process starts these afresh; the test JVM keeps the app's statics between tests.
        StringsNThings.maindestroy = 1;
        Globals.photoFileD = null;
        try {
            // Parse keeps its set-up in statics. destroy is reached by reflection with forced
            // access, and a failure stops the run rather than leaving that state behind.
            Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
