/*
 * Reads the two game statuses from the default shared preferences, where other screens write them,
 * and routes a tap on either status to the matching screen by comparing the shown text with string
 * resources. onResume publishes the instance in homeopen and refreshes the texts and the choice
 * between the status list and the new-game button; onPause withdraws it. Starting a game hands the
 * intent's installId to Globals and fills the opponent list with a UserAdapter, while each
 * remaining button opens one fixed screen.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The hub: shows the challenge status (phone456) and the defense status (phone789), leads on from
 * a tapped status, starts a new game against a chosen opponent and opens the other screens.
 * The views are static so that other screens and the push receiver can update them; homeopen is
 * non-null exactly while this screen is showing.
 */
public class HomeScreen extends Activity {

    public static HomeScreen homeopen;
    public static TextView challengeList, defenseList, cView, dView;
    public static View listContainer, originNewGame;

    /**
     * Default shared preferences: the status keys phone456 and phone789 and the game flags
     * yourscoregame1 and defensescoregame1 are read and written here.
     */
    SharedPreferences pref;
    /**
     * A Globals built with this activity at each creation; only its createNewGame is called here.
     */
    Globals OVERSEER;

    // The buttons that open a screen, and the screens they open, in the same order.
    private static final int[] screenButtons = {R.id.singlePlay, R.id.achievements, R.id.blackCards,
            R.id.messages, R.id.friends, R.id.submitQuestion, R.id.surveys, R.id.profilePicture, R.id.store};
    /**
     * Paired with screenButtons by index in onCreate, so both arrays must keep the same length and
     * order, or a button throws or opens the wrong screen.
     */
    private static final Class<?>[] screens = {SlotChoice2.class, AchievementsActivity.class,
            ChooseBlackCard.class, ListUsersActivity.class, LoadFriendList.class, SubmitQuestion.class,
            CreateProfile.class, CreateProfile1.class, ExtraPActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        OVERSEER = new Globals(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        challengeList = (TextView) findViewById(R.id.challengeList);
        defenseList = (TextView) findViewById(R.id.defenseList);
        cView = (TextView) findViewById(R.id.cView);
        dView = (TextView) findViewById(R.id.dView);
        listContainer = findViewById(R.id.listContainer);
        originNewGame = findViewById(R.id.originNewGame);

        challengeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status text itself selects the action, so it is matched against the same
                // string resources; a status matching none of them, such as the newgame default,
                // does nothing on tap.
                String status = challengeList.getText().toString();
                if (status.equals(getString(R.string.urturn))) {
                    // Challenger's turn: SlotChoice gets slotchoice 1 and slice 2, whereas the
                    // defender's turn below passes slotchoice 2 and no slice.
                    startActivity(new Intent(HomeScreen.this, SlotChoice.class)
                            .putExtra("slotchoice", 1).putExtra("slice", 2));
                } else if (status.equals(getString(R.string.win))) {
                    startActivity(new Intent(HomeScreen.this, YouWinBlackCard.class));
                } else if (status.equals(getString(R.string.lose))) {
                    startActivity(new Intent(HomeScreen.this, YouLosePoints.class).putExtra("chasings", 0));
                } else if (status.equals(getString(R.string.declined))) {
                    // The opponent declined: that game ends, as YouLosePoints ends a finished one.
                    pref.edit().putBoolean("yourscoregame1", false).remove("game1oBiD")
                            .putString("phone456", getString(R.string.newgame)).commit();
                    // Refreshed at once because onResume will not run again: phone456 now reads
                    // newgame and, unless defensescoregame1 is set, the new-game button replaces
                    // the status list.
                    showStatuses();
                }
            }
        });
        defenseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = defenseList.getText().toString();
                // An incoming challenge goes to AcceptorNot with activegame 2 before the defender
                // can play it.
                if (status.equals(getString(R.string.defendnow))) {
                    startActivity(new Intent(HomeScreen.this, AcceptorNot.class).putExtra("activegame", 2));
                } else if (status.equals(getString(R.string.urturn))) {
                    startActivity(new Intent(HomeScreen.this, SlotChoice.class).putExtra("slotchoice", 2));
                } else if (status.equals(getString(R.string.lostcard))) {
                    startActivity(new Intent(HomeScreen.this, YouLosePoints.class).putExtra("chasings", 1));
                }
            }
        });
        originNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the installId extra of the intent that started this screen; if that extra
                // is absent, null is passed on.
                OVERSEER.createNewGame(getIntent().getStringExtra("installId"));
                ListView opponents = (ListView) findViewById(R.id.opponentList);
                // A new UserAdapter is set on every tap, replacing any adapter the list held
                // before.
                opponents.setAdapter(new UserAdapter(HomeScreen.this, 1));
                opponents.setVisibility(View.VISIBLE);
            }
        });
        for (int i = 0; i < screenButtons.length; i++) {
            // Copied to a final local so each anonymous listener captures its own screen class for
            // this iteration.
            final Class<?> screen = screens[i];
            findViewById(screenButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeScreen.this, screen));
                }
            });
        }
        // The pager gets an adapter only when SplashScreen has left its im1 images.
        if (SplashScreen.im1 != null) {
            ((ViewPager) findViewById(R.id.pager)).setAdapter(new ViewPagerAdapter(this, SplashScreen.im1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before showStatuses, so homeopen is non-null from the moment the screen is in front.
        homeopen = this;
        showStatuses();
    }

    private void showStatuses() {
        // Missing keys show the newgame and nothreat strings.
        challengeList.setText(pref.getString("phone456", getString(R.string.newgame)));
        defenseList.setText(pref.getString("phone789", getString(R.string.nothreat)));
        // A game is on when either score flag is set: the status list shows and the new-game
        // button hides; when both flags are false or absent, the reverse.
        boolean gameOn = pref.getBoolean("yourscoregame1", false) || pref.getBoolean("defensescoregame1", false);
        listContainer.setVisibility(gameOn ? View.VISIBLE : View.GONE);
        originNewGame.setVisibility(gameOn ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so homeopen is non-null only between onResume and onPause.
        homeopen = null;
    }
}
