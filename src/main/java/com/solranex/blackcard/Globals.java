/*
 * Holds app-wide game state in static fields: the player's counters copied from the Parse user,
 * ids for the current challenge, and the two Game objects. An instance, built with a Context,
 * loads the default preferences and acts on the static challenge1 and defend1. createNewGame must
 * therefore run before the turn and id helpers, and defend1 must be set before incrementTurnD.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Globals extends Activity {

    public static int defends;

    public static int halo;

    public static int addfactor = 5;

    public static int minusfactor = 5;

    public static int bcstatus;

    public static int bctotal;

    public static int bcards;

    public static String firstName = "";

    public static int tokens;

    public static int spins;

    public static String idUser;

    public static String idDefender;

    public static String idPush;

    Context context;

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    public static Object coupling;

    public static byte[] photoFileD;

    public static Game challenge1;

    public static Game defend1;

    public Globals(Context context){

        this.context = context;


        // coupling is replaced with a new Object each time a Globals is built.
        coupling = new Object();

        PreferenceManager.setDefaultValues(this.context, R.xml.preferences, false);
        pref = PreferenceManager.getDefaultSharedPreferences(this.context);

    }

    /**
     * Saves a new Game. On success the object id is stored in the game1oBiD preference, and
     * challengeAccept, cTokens and challengeId are put on the game. Those puts are not saved in
     * this callback; they go out with the next save of challenge1, such as the one when a defender
     * is picked in HSAdapter.
     */
    public void createNewGame(final String installid) {

        challenge1 = new Game();

        challenge1.saveEventually(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                if (e == null) {

                    editor = pref.edit();
                    //Get string here from game object and set preference.
                    editor.putString("game1oBiD", challenge1.getObjectId());
                    editor.commit();
                    Globals.challenge1.put("challengeAccept", 1);
                    Globals.challenge1.put("cTokens", Globals.tokens);
                    Log.i("Iwish", "Ibelieve");
                    Globals.challenge1.put("challengeId", installid);

                } else {

                    Log.i("failed", "miserably");
                }

            }
        });

    }

    public void incrementTurn(){

        challenge1.incrementRound();
    }

    public String getObjectId(){

        return challenge1.getObjectId();
    }

    public void pinThisObject(){

        challenge1.pinThisObject();
    }

    public void setParseObject(ParseObject t){

        challenge1.setParseObject(t);
    }

    public void incrementTurnD(){

        defend1.incrementRound();
    }

    /**
     * Copies the user's Tokens, Spins, bcStatus, Halo and cardtotal fields into the static
     * counters.
     */
    public void getAllTokens(ParseUser user) {

        tokens = user.getInt("Tokens");
        Log.i("tokencount", Integer.toString(tokens));

        spins = user.getInt("Spins");
        Log.i("spinscount", Integer.toString(spins));

        bcstatus = user.getInt("bcStatus");
        Log.i("bccount", Integer.toString(bcstatus));

        halo = user.getInt("Halo");
        Log.i("halosis", Integer.toString(halo));

        bctotal = user.getInt("cardtotal");
    }
}
