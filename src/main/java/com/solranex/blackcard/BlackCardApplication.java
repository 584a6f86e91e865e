package com.solranex.blackcard;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;

/**
 * Registers the app's Parse classes and connects Parse to the server named in the string
 * resources, with the local datastore that Game pins to.
 */
public class BlackCardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses are registered before Parse.initialize, as the Parse SDK expects, so queries
        // hand back Game and CardUser objects.
        ParseObject.registerSubclass(Game.class);
        ParseObject.registerSubclass(CardUser.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
    }
}
