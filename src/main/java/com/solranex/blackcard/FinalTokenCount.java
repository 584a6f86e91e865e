/*
 * Plays a short reveal of a token change after a level: a drumroll, an animated count up or down
 * of the shown token number, a green flash with a sound, then a dialog that saves the new total
 * and returns to HomeScreen. The change arrives as the adjustment extra, and the starting number
 * is the tokencounter preference. A CountDownTimer drives the steps through tickStep, and its
 * finish schedules the dialog one second later. The saved total is tokensnow plus adjustment,
 * whatever the animation shows.
 */
package com.solranex.blackcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.parse.ParseUser;

import java.util.Timer;
import java.util.TimerTask;

public class FinalTokenCount extends Activity {

    MediaPlayer correctSound;
    MediaPlayer drumroll;
    String displaychoice;
    TextView introView;
    TextView tokenscroller;
    static SharedPreferences pref;
    static SharedPreferences.Editor editor;
    int tokensnow;
    int tickStep;
    public static CountDownTimer startActTimer;
    public Timer alertTimer;
    int adjustment;
    ParseUser currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_token_count);

        drumroll = MediaPlayer.create(this, R.raw.drumroll);
        drumroll.setVolume(25, 25);
        correctSound = MediaPlayer.create(this, R.raw.correct);

        tickStep = 0;

        currentUser = ParseUser.getCurrentUser();

        alertTimer = new Timer();
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        tokensnow = pref.getInt("tokencounter", 0);

        tokenscroller = (TextView) findViewById(R.id.textView15);

        Intent i = getIntent();
        adjustment = i.getIntExtra("adjustment", 0);

        tokenscroller.setText(Integer.toString(tokensnow));

        // The timer lasts 8000 ms with a 2600 ms interval; each tick moves tickStep from 0
        // (drumroll) to 1 (start the count) to 2 (green text and sound).
        startActTimer = new CountDownTimer(8000, 2600) {

            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onTick(long millisUntilFinished) {

                if (tickStep == 0){

                    drumroll.start();
                    tickStep++;
                }
                else if (tickStep == 1) {

                    // A negative adjustment counts down and a positive one counts up; zero changes
                    // nothing on screen but still moves tickStep on.
                    if (adjustment < 0){

                        displaychoice = getString(R.string.bad_news);

                        subtractPoints(adjustment);


                    }

                    if (adjustment > 0){

                        displaychoice = getString(R.string.good_news);

                        addPoints(adjustment);

                    }

                    tickStep++;

                    Log.i("rebooty", "here");

                }
                else if (tickStep == 2){

                    tokenscroller.setTextColor(Color.parseColor("#00ff00"));

                    //Greenify
                    correctSound.start();

                    Log.i("rebooty2", "here");


                }


                Log.i("Timerworking", "here");


            }

            @Override
            public void onFinish() {

                // The Timer runs its task on a background thread, so the dialog is built through
                // runOnUiThread.
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            public void run() {

                                Log.i("Timer finished", "here");

                                continueAlert();


                            }
                        });

                    }
                };

                alertTimer.schedule(tt, 1000);
            }
        };

        startActTimer.start();
    }


    /**
     * Counts the shown number up by one every 50 ms on a new thread until it reaches the start
     * plus adds. For example, with 10 shown and adds 3, the counter runs 10, 11, 12 and stops at
     * 13. Each step posts a Runnable to the TextView that reads current3 when it runs, so the text
     * shows the counter's value at that moment. The TextView must hold an integer for parseInt.
     */
    public void addPoints(int adds) {


        String current = (String) tokenscroller.getText();


        new Thread(new Runnable() {

            int current3 = Integer.parseInt(current);

            int currentGoal1 = current3 + adds;

            public void run() {
                while (current3 < currentGoal1) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tokenscroller.post(new Runnable() {
                        public void run() {
                            tokenscroller.setText("" + (current3));

                        }
                    });
                    current3++;
                }
            }
        }).start();
    }

    /**
     * Mirror of addPoints for a negative minus: the goal is the start plus minus, below the start,
     * and the counter steps down every 50 ms until it reaches it.
     */
    public void subtractPoints(int minus) {


        String current = (String) tokenscroller.getText();


        new Thread(new Runnable() {

            int current2 = Integer.parseInt(current);

            int currentGoal = current2 + minus;

            public void run() {
                while (current2 > currentGoal) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tokenscroller.post(new Runnable() {
                        public void run() {
                            tokenscroller.setText("" + (current2));

                        }
                    });
                    current2--;
                }
            }
        }).start();
    }
    /**
     * Shows a non-cancellable themed dialog whose one button sets the user's Tokens to tokensnow
     * plus adjustment, copies it to Globals.tokens, queues the save with saveEventually and goes
     * to HomeScreen.
     */
    private void continueAlert() {

        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( this, R.style.MyTheme );

        // Create the builder with the themed context
        CustomBuilder builder = new CustomBuilder(contextThemeWrapper);

        builder.setTitle(R.string.level_over);

        // Chain together various setter methods to set the dialog characteristics
        builder.setMessage( String.format( "%d %s, %d %s", 9, getResources().getString( R.string.guesses ), 10, getResources().getString( R.string.correct ) ) );
        builder.setCancelable(false);



        builder.setPositiveButton( R.string.proceed_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                currentUser.put("Tokens", tokensnow + adjustment);
                Globals.tokens = currentUser.getInt("Tokens");
                currentUser.saveEventually();

                Intent i = new Intent().setClass(FinalTokenCount.this, HomeScreen.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing HomeScreen in the back stack,
                // closing the activities above it rather than stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);

            }
        });

        // Get the AlertDialog from create()
        AlertDialog resetDialog = builder.create();

        resetDialog.show();
    }

    /**
     * Stops both timers so no further tick or delayed dialog runs, and releases the two
     * MediaPlayers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startActTimer.cancel();
        alertTimer.cancel();
        drumroll.release();
        correctSound.release();
    }
}
