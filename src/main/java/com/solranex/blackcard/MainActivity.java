/*
 * Picks one of two paths at launch: with a cached Parse user it goes straight to openSplash;
 * without one it shows a sign-in form whose button chains three background Parse calls (anonymous
 * login, saving the name fields, saving the device installation), each started only from the
 * previous one's success callback. Any failure stops the chain with a toast and leaves the form up
 * for another tap. openSplash opens the Facebook session, whose callback later stores the Graph id
 * on the user, then starts SplashScreen and finishes this activity.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Start screen: a signed-in player goes straight on to SplashScreen; a new one gives a first name,
 * is signed in to Parse and then goes on. Either way the player's Facebook session is opened.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means a signed-in player never sees the form.
        if (ParseUser.getCurrentUser() != null) {
            openSplash();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        final EditText firstName = (EditText) findViewById(R.id.firstName);
        findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = firstName.getText().toString().trim();
                // Trimmed first, so a name of only spaces is refused as empty.
                if (name.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter your first name.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ParseAnonymousUtils.logIn(new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (e != null) {
                            signInFailed(e);
                            return;
                        }
                        // The user lists and the messages read these fields.
                        user.put("firstName", name);
                        // Inset starts at 0 for every newly signed-in player.
                        user.put("Inset", 0);
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // SplashScreen reads this device's installation id.
                                    ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // Only after all three steps succeed does the player
                                            // leave this screen; because the anonymous login has
                                            // already set a current user, a later launch takes the
                                            // openSplash path even if a save here failed.
                                            if (e == null) {
                                                openSplash();
                                            } else {
                                                signInFailed(e);
                                            }
                                        }
                                    });
                                } else {
                                    signInFailed(e);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void signInFailed(ParseException e) {
        // Shows the server's message; the form stays open so the player can try again.
        Toast.makeText(this, "Could not sign in: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void openSplash() {
        // Reads the current user here because the signed-in path reaches this method without a
        // user in hand.
        openFacebookSession(ParseUser.getCurrentUser());
        startActivity(new Intent(this, SplashScreen.class));
        // Finished so that Back from SplashScreen does not return to the sign-in form.
        finish();
    }

    /** LoadFriendList lists the session's friends by the fbId saved here. */
    private void openFacebookSession(final ParseUser user) {
        // Passing true lets the Facebook SDK show its login UI when no session is cached; the
        // callback can run once per state change, and only an opened state requests the profile.
        Session.openActiveSession(this, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (state.isOpened()) {
                    Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser me, Response response) {
                            // A null me means the Graph request returned no user, and fbId is left
                            // as it was.
                            if (me != null) {
                                user.put("fbId", me.getId());
                                // Saved in the background with no callback; nothing waits for this
                                // save.
                                user.saveInBackground();
                            }
                        }
                    }).executeAsync();
                }
            }
        });
    }
}
