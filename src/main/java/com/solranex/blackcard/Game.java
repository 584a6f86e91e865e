/*
 * A Parse subclass registered under the class name Game that holds one challenge's scores and
 * round count. Each increment changes a counter field and queues the save with saveEventually,
 * which sends it when the network allows.
 */
package com.solranex.blackcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

@ParseClassName("Game")
public class Game extends ParseObject {

    int wins;
    ParseObject game;
    {
        game = this;
    }
    Context context;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public void incrementScore(){

        increment("c_score");
        saveEventually();
    }

    public void incrementScoreD(){

        increment("d_score");
        saveEventually(new SaveCallback() {
            @Override
            public void done(ParseException e) {


                if (e != null){

                    Log.i("Something went wrong", "here");

                }
            }
        });
    }

    public void incrementRound(){

        increment("Round");
        saveEventually();
    }

    public void setParseObject(ParseObject t){

        game = t;
    }

    public void comparisonWin(){

        // The fetch reads the local datastore, so the object must have been pinned first, and wins
        // is set only when the callback runs.
        game.fetchFromLocalDatastoreInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject game, ParseException e) {

                if (e == null){

                    wins = (Integer) game.get("c_score");


                }
            }
        });

        if (wins == 3){

        }
    }

    public void pinThisObject(){

        pinInBackground();
    }
}
