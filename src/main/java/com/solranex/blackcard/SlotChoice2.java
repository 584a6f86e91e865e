/*
 * Runs a two-reel slot machine that picks a quiz category, loads nine question descriptions for it
 * through a cloud function and opens the quiz screen with them. onCreate reads three subject flags
 * and an ad index from default shared preferences, appends the flagged subject pages to the second
 * reel and starts a background fetch of one ad record. onClick draws random step counts and starts
 * two self-reposting tickers on the main thread. When the first reel settles, downTicker reads
 * both reels' displayed pages and installs a finish-button listener that calls getrandomOb with a
 * class name built from the pair. getrandomOb advances and stores the ad index, packs the
 * descriptions and any loaded ad bytes and HTML into extras, and opens SingleQuizActivity;
 * onClickSpin spends a stored extra spin to show the spin button again.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SlotChoice2 extends Activity {

    /**
     * Hidden until a spin settles; downTicker then shows it and attaches the listener for the
     * chosen category, and onClickSpin hides it again.
     */
    Button finishbutton;
    /**
     * Static, so the last joined question string is shared by every instance of this activity and
     * outlives it; getrandomOb overwrites it on each successful fetch.
     */
    public static String passon;
    /**
     * Hidden by downTicker when the reels settle and shown again only by onClickSpin, so each spin
     * after the first costs one stored extra spin.
     */
    Button spinbutton;
    /**
     * Each listener assigned here shows cloudProgress before calling getrandomOb, and only the
     * callback of that call dismisses the dialog again.
     */
    View.OnClickListener finishListener;
    /**
     * Static slots that getrandomOb fills with the descriptions of results 0 to 8 in order,
     * capture1 holding result 0 and capture9 result 8.
     */
    public static String capture1, capture2, capture3, capture4, capture5, capture6, capture7, capture8, capture9, capture12;
    Random extraRandom, extraRandom2, extraRandom3;
    /**
     * The activity itself; getrandomOb uses it to start the quiz screen from inside the cloud
     * callback, where this would refer to the callback object.
     */
    Context con;
    /**
     * Shown by every finish-button listener and dismissed in both the success and the error path
     * of the cloud call in getrandomOb.
     */
    ProgressDialog cloudProgress;
    /**
     * downTicker reads pages 0, 1 and 2 of the first reel as Trivial, Innovative and Word
     * Association; the second reel holds the base subject pages at 0 to 2 plus any pages onCreate
     * appends.
     */
    private ViewFlipper mViewFlipper, mViewFlipper2;
    private GestureDetector mDetector;
    /**
     * countScale (70 to 319) and countScale2 (300 to 779) are drawn once in onCreate and divide
     * each spin's random tick totals into step counts, so they stay fixed for every spin of one
     * activity instance.
     */
    int countScale, countScale2, spinTicks, spinTicks2;
    String capture;
    /**
     * stopRandom draws the per-instance scales and stop threshold once; spinRandom draws fresh
     * tick totals on every spin.
     */
    Random stopRandom, spinRandom;
    // Animation Variables
    private boolean mAnimating;
    /**
     * Remaining steps for each reel; each down or down2 call decrements its own counter, and the
     * tickers compare both with stopCount.
     */
    private int mCount, mCount2;
    /**
     * Also the post delay and the slide duration in milliseconds; every step adds mFactor first,
     * so each reel slows down linearly.
     */
    private int mSpeed, mSpeed2;            // speed of animation, with a smaller number being faster
    /**
     * Per-step delay increment, 300 divided by the step count, so the last delay lands near 300 ms
     * whatever the count: with mCount 60, mFactor is 5 and delays run 10, 15, 20 and on up to 290
     * ms when stopCount is 4.
     */
    private int mFactor, mFactor2;
    /**
     * Drawn once in onCreate as 1 to 9; both reels stop relative to it, so a larger value shortens
     * every spin of this instance.
     */
    int stopCount;
    // End of Animation Variables
    static SharedPreferences pref;
    /**
     * Static editor on the default preferences; getrandomOb writes the next ad index through it
     * with commit, which writes synchronously.
     */
    static SharedPreferences.Editor editor;
    /**
     * choice2, choice3 and choice4 are the 0/1 subject flags read in onCreate; they decide both
     * which pages are appended to the second reel and which block of downTicker maps its indices 3
     * and above.
     */
    int choice, choice2, choice3, choice4;
    /**
     * spincount shows numofspins; moreqDialog opens ExtraPActivity and closes this screen.
     */
    TextView spincount, moreqDialog;
    /**
     * Blinks through the shared animation while extra spins remain.
     */
    ImageView spinagain;
    /**
     * One AlphaAnimation object shared by onCreate, downTicker and onClickSpin; it is cancelled on
     * every reel step and restarted once the reels settle.
     */
    Animation animation;
    /**
     * Local copy of Globals.spins; onClickSpin writes it back both to Globals and to the current
     * user.
     */
    int numofspins;
    RelativeLayout restrictedimg, restrictedimg2, restrictedimg3;
    /**
     * Index 0 to 3 of the ad record to fetch, read from the key adselect; getrandomOb advances and
     * stores it so the next instance fetches the next record.
     */
    int adchoose;
    public static String cap10;
    ImageView restrictedimg4, restrictedimg5, restrictedimg6;
    /**
     * Read once in onCreate; onClickSpin stores the remaining spin count on it.
     */
    ParseUser currentUser;
    /**
     * photo1, somebytes and parsehtmlfetch are written from background callbacks started by
     * choosingAds, so any of them may still be null when the finish button is tapped.
     */
    ParseFile photo1;
    byte[] somebytes;
    String parsehtmlfetch;



    /**
     * Steps the first reel with up() and reposts itself after mSpeed until mCount falls below 1,
     * then clears mAnimating; unlike downTicker it reads no result and changes no buttons.
     */
    private Runnable upTicker = new Runnable() {
        public void run() {
            up();
            if (mCount < 1) {
                mAnimating = false;
            } else {
                // A Handler created on the main thread posts to the main looper, so each step runs
                // on the UI thread and may touch the flipper.
                Handler handler = new Handler();
                handler.postDelayed(upTicker, mSpeed);
            }
        }
    };


    /**
     * This runs one step of the first reel and either reposts itself or, once mCount drops below
     * stopCount and the second reel has stopped, resolves the category from where both reels rest.
     */
    private Runnable downTicker = new Runnable() {
        // down() runs before the check, so the step that crosses the threshold is still animated
        // and counted.
        public void run() {
            down();
            // While extra spins remain, the blinking spin-again image is stopped on every step;
            // the blink restarts only after the result text is set.
            if (numofspins != 0) {
                animation.cancel();
            }


            // stopCount is 1..9, so the reel stops after mCount - stopCount + 1 steps, not after
            // exactly mCount steps, or after more while the second reel is still stepping.
            if (mCount < stopCount && mCount2 <= stopCount) {

                // The spin guard is cleared here, but spinbutton is hidden two lines down, so a
                // new spin needs onClickSpin first.
                mAnimating = false;
                finishbutton.setVisibility(View.VISIBLE);
                spinbutton.setVisibility(View.GONE);
                // getDisplayedChild returns the index set by the last step even while its slide is
                // still running, so the result matches the page each reel is moving onto.
                int res = mViewFlipper.getDisplayedChild();
                int res2 = mViewFlipper2.getDisplayedChild();

                // Trivial reel entry combined with the base subcategories
                if (res == 0 && res2 == 0) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Trivial / Politics - Direct, blunt and pointed questions about politics and political history");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();

                            // Class names join the first reel's prefix, Reg for Trivial, Inno for
                            // Innovative and WA for Word Association, with the subject on the
                            // second reel's page.
                            getrandomOb("RegPolitics");
                        }
                    };
                } else if (res == 0 && res2 == 1) {

                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Trivial / Sports - A true mental test of endurance. Do you think you have your sports facts dow?.  Show me what you got.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();
                            getrandomOb("RegSports");

                        }

                    };
                } else if (res == 0 && res2 == 2) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Trivial / Music - Direct, unabashed questions about the music of our times.  Think you got what it takes?");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            cloudProgress.show();
                            getrandomOb("RegMusic");

                        }

                    };

                }
                // Extra subcategories depend on which of choice2, choice3 and choice4 are set
                if (choice4 == 1 && choice2 == 1 && choice3 == 0) {
                    // With language and geography both appended, language sits at index 3 and
                    // geography at 4, following the order onCreate appends them.
                    if (res == 1 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoLingo");

                            }
                        };

                    } else if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WALingo");
                            }
                        };

                    } else if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegLingo");

                            }
                        };
                    }
                    // These ifs are separate from the res2 == 3 chain above, but res2 cannot be
                    // both 3 and 4, so at most one assignment runs per settle.
                    if (res == 1 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoGeography");

                            }
                        };
                    } else if (res == 2 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("WAGeography");
                            }
                        };

                    } else if (res == 0 && res2 == 4) {

                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegGeography");

                            }
                        };
                    }
                }
                // Language and science: onCreate appends language before science, so language is
                // index 3 and science 4.
                if (choice3 == 1 && choice2 == 1 && choice4 == 0) {
                    if (res == 1 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoLingo");

                            }
                        };

                    } else if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WALingo");
                            }
                        };

                    } else if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegLingo");

                            }
                        };

                    }
                    if (res == 1 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoScience");

                            }
                        };
                    } else if (res == 2 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("WAScience");
                            }
                        };

                    } else if (res == 0 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegScience");

                            }
                        };
                    }
                }
                if (choice4 == 1 && choice2 == 0 && choice3 == 1) {
                    // Science and geography without language: science is appended before
                    // geography, giving indices 3 and 4.
                    if (res == 1 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoScience");
                            }
                        };
                    } else if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WAScience");
                            }
                        };

                    } else if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegScience");
                            }
                        };

                    }
                    if (res == 1 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoGeography");
                            }
                        };
                    } else if (res == 2 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("WAGeography");
                            }
                        };

                    } else if (res == 0 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegGeography");

                            }
                        };
                    }
                }

                // Only choice4 set
                if (choice4 == 1 && choice2 == 0 && choice3 == 0) {
                    // With only geography appended it is the single extra page, at index 3. For
                    // 0/1 flags the six flag blocks cover distinct combinations, so at most one of
                    // them matches.
                    if (res == 1 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Geography - Put your thinking cap on and dust off that old Atlas.  These questions are all about location, location, location.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoGeography");
                            }
                        };

                    } else if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WAGeography");
                            }
                        };

                    } else if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Geography) - Direct, unabashed questions about Geography.  Its all about Location, Location, Location");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegGeography");

                            }
                        };

                    }
                    // Only choice3 set
                } else if (choice3 == 1 && choice2 == 0 && choice4 == 0) {

                    // Only science appended, at index 3; these three checks are separate ifs
                    // rather than a chain, but their res values differ, so at most one matches.
                    if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Science - Direct, unabashed questions about black contributions to the sciences.  Think you got what it takes?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegScience");
                            }
                        };
                    }
                    if (res == 1 && res2 == 3) {

                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Science - Put your thinking cap on and dust off that old erlenmeyer flask.  We're taking you back to chemistry class.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoScience");

                            }

                        };


                    }
                    if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WAScience");

                            }
                        };

                    }
                    // The language slice alone, or all three
                } else if (choice2 == 1 && choice3 == choice4) {
                    // choice3 == choice4 admits language alone, where only index 3 exists and the
                    // res2 4 and 5 checks never match, and all three flags, where science is 4 and
                    // geography 5.
                    if (res == 1 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoLingo");

                            }
                        };

                    } else if (res == 2 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();
                                getrandomOb("WALingo");
                            }
                        };

                    } else if (res == 0 && res2 == 3) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("RegLingo");

                            }
                        };

                    }
                    if (res == 1 && res2 == 4) {

                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoScience");

                            }
                        };
                    } else if (res == 2 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {


                                cloudProgress.show();

                                getrandomOb("WAScience");
                            }
                        };

                    } else if (res == 0 && res2 == 4) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();

                                getrandomOb("RegScience");
                            }
                        };
                    }
                    // Index 5 exists only when all three subject pages are appended.
                    if (res == 1 && res2 == 5) {
                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();
                                getrandomOb("InnoGeography");
                            }
                        };
                    } else if (res == 2 && res2 == 5) {

                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();

                                getrandomOb("WAGeography");
                            }
                        };

                    } else if (res == 0 && res2 == 5) {

                        TextView mTextView = (TextView) findViewById(R.id.counter);
                        mTextView.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
                        finishListener = new View.OnClickListener() {
                            public void onClick(View v) {

                                cloudProgress.show();

                                getrandomOb("RegGeography");
                            }
                        };
                    }
                }

                // Innovative reel entry combined with the base subcategories
                if (res == 1 && res2 == 0) {
                    // The base pairs are checked after the flag blocks but never conflict with
                    // them, because the flag blocks only handle res2 of 3 or more.
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Innovative / Politics - We've turned politics on its head and brought it to your device.  Try our questions if you dare.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();
                            getrandomOb("InnoPolitics");
                        }
                    };

                } else if (res == 1 && res2 == 1) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Innovative / Sports - Warning, attempting these sports questions will absolutely blow your mind.  Do not attempt them at home.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {


                            cloudProgress.show();
                            getrandomOb("InnoSports");
                        }
                    };

                } else if (res == 1 && res2 == 2) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Innovative / Music - Put your thinking cap on and dust off that old guitar.  We're taking you back to music school.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();
                            getrandomOb("InnoMusic");
                        }
                    };
                }
                // Word Association reel entry combined with the base subcategories
                if (res == 2 && res2 == 0) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Word Association / Politics - Pick the answer that best relates to the four words or phrases in the queston box.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();
                            getrandomOb("WAPolitics");
                        }

                    };
                } else if (res == 2 && res2 == 1) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Word Association / Sports - Pick the answer that best relates to the four words or phrases in the queston box.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {


                            cloudProgress.show();

                            getrandomOb("WASports");
                        }
                    };

                } else if (res == 2 && res2 == 2) {
                    TextView mTextView = (TextView) findViewById(R.id.counter);
                    mTextView.setText("Word Association / Music - Pick the answer that best relates to the four words or phrases in the queston box.");
                    finishListener = new View.OnClickListener() {
                        public void onClick(View v) {

                            cloudProgress.show();
                            getrandomOb("WAMusic");
                        }

                    };

                }


                // If no branch matched, finishListener still holds whatever it held before, either
                // the previous spin's listener or null, which leaves the button without a
                // listener.
                finishbutton.setOnClickListener(finishListener);

                // Restarting resumes the blink on spinagain, which was given this animation in
                // onCreate when spins were available.
                if (numofspins != 0) {
                    animation.start();
                }

            } else {
                // Until both stop conditions hold, the next step is posted after the already
                // increased mSpeed.
                Handler handler = new Handler();
                handler.postDelayed(downTicker, mSpeed);
            }
        }
    };

    /**
     * This is the second reel's ticker. It stops at mCount2 <= stopCount, using the same stopCount
     * as the first reel. It leaves mAnimating set, since the first reel only settles after this
     * one and clears the spin guard then.
     */
    private Runnable down2Ticker = new Runnable() {
        // down2() also runs before the test, so the reel stops on the step that brings mCount2 to
        // stopCount or below; a reel whose count starts at or below stopCount still takes one
        // step.
        public void run() {
            down2();
            if (mCount2 <= stopCount) {
                // mAnimating stays set until the first reel settles.
            } else {
                // Reposting uses mSpeed2, which grows by mFactor2 each step; with mCount2 20,
                // mFactor2 is 15 and the delays rise 30, 45, 60 and onward.
                Handler handler = new Handler();
                handler.postDelayed(down2Ticker, mSpeed2);
            }
        }
    };


    /**
     * Reads the flags and ad index before building the reel, because the page-appending calls
     * depend on the flags; then sets up the blink, the per-instance random scales and the dialog,
     * and leaves finishbutton hidden until a spin settles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_lose_points);
        con = this;
        // With readAgain false the XML defaults are applied only the first time, so values already
        // stored are kept.
        PreferenceManager.setDefaultValues(con, R.xml.preferences, false);
        pref = PreferenceManager.getDefaultSharedPreferences(con);
        // Missing keys read as 0, so by default no subject pages are appended and only the base
        // pairs can come up.
        choice2 = pref.getInt("payview", 0);
        choice3 = pref.getInt("payview2", 0);
        choice4 = pref.getInt("payview3", 0);
        adchoose = pref.getInt("adselect", 0);
        editor = pref.edit();
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
        mViewFlipper2 = (ViewFlipper) this.findViewById(R.id.view_flipper2);
        spinbutton = (Button) findViewById(R.id.button5);
        moreqDialog = (TextView) findViewById(R.id.morequestions);
        // The ad fetch starts here so it has the whole spin to finish; its result is used only if
        // both parts have arrived when the cloud call returns.
        choosingAds();
        moreqDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent myintent = new Intent(SlotChoice2.this, ExtraPActivity.class);
                startActivity(myintent);
                // finish removes this activity, so back navigation from ExtraPActivity does not
                // return to this spin screen.
                SlotChoice2.this.finish();
            }

        });

        // Order matters: language, then science, then geography is the order of indices 3, 4 and 5
        // that downTicker expects.
        if (choice2 == 1) {
            setFlipperContent();
        }
        if (choice3 == 1) {
            setFlipperContentSci();
        }
        if (choice4 == 1) {
            setFlipperContentGeo();

        }
        finishbutton = (Button) findViewById(R.id.button6);
        spinagain = (ImageView) findViewById(R.id.secondspin);
        spincount = (TextView) findViewById(R.id.spinnumber);
        // Globals.spins is copied once; later changes to it made outside this activity are not
        // reflected in numofspins.
        numofspins = Globals.spins;
        spincount.setText(Integer.toString(numofspins));
        // Created for every instance but configured and started only when spins remain; downTicker
        // and onClickSpin touch it only while numofspins is nonzero.
        animation = new AlphaAnimation(1, 0);
        currentUser = ParseUser.getCurrentUser();
        choice = this.getIntent().getIntExtra("slotchoice", 0);
        finishbutton.setVisibility(View.GONE);
        if (numofspins > 0) {
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            spinagain.startAnimation(animation);
        }
        mAnimating = false;
        con = this;
        stopRandom = new Random();
        spinRandom = new Random();
        extraRandom = new Random();
        extraRandom2 = new Random();
        // nextInt(n) yields 0 to n-1, so stopCount is 1 to 9, countScale 70 to 319 and countScale2
        // 300 to 779.
        stopCount = stopRandom.nextInt(9) + 1;
        countScale = stopRandom.nextInt(250) + 70;
        countScale2 = stopRandom.nextInt(480) + 300;
        cloudProgress = new ProgressDialog(this);
        // Counts and speeds start at 0; onClick sets real values before any ticker is posted.
        mCount = 0;
        mCount2 = 0;
        mSpeed = 0;
        mSpeed2 = 0;

    }

    /**
     * Same step as down() but with pages sliding upward: from page 0 it jumps to 2, otherwise it
     * steps back one, so after reaching 0 the reel cycles 2, 1, 0.
     */
    private void up() {

        // The count drops and the speed grows before the animations are built, so this step's
        // slide already uses the longer duration.
        mCount--;
        mSpeed += mFactor;
        // RELATIVE_TO_PARENT from 1.0 to 0.0 on the Y axis slides the new page in from one parent
        // height below.
        Animation inFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromBottom.setInterpolator(new AccelerateInterpolator());
        inFromBottom.setDuration(mSpeed);

        Animation outToTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        outToTop.setInterpolator(new AccelerateInterpolator());
        outToTop.setDuration(mSpeed);


        mViewFlipper.clearAnimation();
        mViewFlipper.setInAnimation(inFromBottom);
        mViewFlipper.setOutAnimation(outToTop);

        if (mViewFlipper.getDisplayedChild() == 0) {
            mViewFlipper.setDisplayedChild(2);
        } else {

            mViewFlipper.showPrevious();
        }


    }

    /**
     * Moves the first reel back one page per call with downward slides; from 0 it jumps to 2, so
     * once it has passed 0 it only rests on the pages downTicker reads as 0, 1 or 2.
     */
    private void down() {

        mCount--;
        mSpeed += mFactor;

        // The old page slides down by one parent height while the new one comes in from one height
        // above.
        Animation outToBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setInterpolator(new AccelerateInterpolator());
        outToBottom.setDuration(mSpeed);


        Animation inFromTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromTop.setInterpolator(new AccelerateInterpolator());
        inFromTop.setDuration(mSpeed);

        mViewFlipper.clearAnimation();
        mViewFlipper.setInAnimation(inFromTop);
        mViewFlipper.setOutAnimation(outToBottom);

        // setDisplayedChild(2) instead of wrapping keeps any page past index 2 out of the first
        // reel's cycle.
        if (mViewFlipper.getDisplayedChild() == 0) {
            mViewFlipper.setDisplayedChild(2);
            Log.i("executefast", "reached");
        } else {

            mViewFlipper.showPrevious();
            Log.i("executefast2", "reached");
        }
    }

    /**
     * Spends one extra spin to allow another spin after a settle: decrements the count, mirrors it
     * to Globals and the user record, and swaps the finish button back for the spin button. With
     * no spins left it only shows a toast and leaves the buttons as they are.
     */
    public void onClickSpin(View view) {
        if (numofspins == 0) {
            Toast.makeText(getBaseContext(),
                    "No spins available...Try purchasing them from the storefront.", Toast.LENGTH_SHORT).show();
        } else {
            numofspins--;
            spincount.setText(Integer.toString(numofspins));
            // The blink stops once the last spin is used, and from then on downTicker neither
            // cancels nor restarts it because numofspins is 0.
            if (numofspins == 0) {
                animation.cancel();
            }
            Globals.spins = numofspins;
            currentUser.put("Spins", numofspins);
            // saveEventually queues the change and sends it when the network allows, so the server
            // copy may lag behind Globals.spins.
            currentUser.saveEventually();
            Toast.makeText(getBaseContext(),
                    "Extra Spin Button Used...Try Your Luck Again", Toast.LENGTH_SHORT).show();
            // Nothing here checks mAnimating, but onClick itself refuses to start while a spin is
            // running.
            finishbutton.setVisibility(View.GONE);
            spinbutton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the second reel back one page per call: from page 1 it sets 0, otherwise showPrevious,
     * which from 0 wraps to the last child, so this reel cycles through every page including those
     * appended in onCreate.
     */
    private void down2() {

        mCount2--;
        // mFactor2 is 8 to 50 against mFactor's 1 to 16, so this reel's delays tend to grow faster
        // than the first reel's.
        mSpeed2 += mFactor2;

        Animation outToBottom = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setInterpolator(new AccelerateInterpolator());
        outToBottom.setDuration(mSpeed2);


        Animation inFromTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromTop.setInterpolator(new AccelerateInterpolator());
        inFromTop.setDuration(mSpeed2);

        mViewFlipper2.clearAnimation();
        mViewFlipper2.setInAnimation(inFromTop);
        mViewFlipper2.setOutAnimation(outToBottom);

        if (mViewFlipper2.getDisplayedChild() == 1) {
            mViewFlipper2.setDisplayedChild(0);
            Log.i("excute1", "reached");
        } else {

            mViewFlipper2.showPrevious();
            Log.i("execute2", "reached2");
        }


    }

    /**
     * Starts a background fetch of one record of class Lemonade, picked by adchoose 0 to 3 through
     * a fixed object id; when it arrives, stores its html string and starts a second download of
     * its image1 file into somebytes. Query errors are ignored and file errors only logged, so on
     * failure the quiz starts without ad extras; any other adchoose value fetches nothing.
     */
    public void choosingAds() {
        if (adchoose == 0) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lemonade");


            query.getInBackground("xwgTMnMXji", new GetCallback<ParseObject>() {
                public void done(ParseObject adState, ParseException e) {
                    if (e == null) {

                        // photo1 is shared by all four branches; only one branch runs per call.
                        photo1 = adState.getParseFile("image1");


                        // The file download is separate and may finish after parsehtmlfetch is set
                        // below, so the two fields can become non-null at different times.
                        photo1.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {

                                if (e == null) {
                                    somebytes = data;
                                } else {
                                    Log.i("Parse Error", e.toString());
                                }

                            }
                        });
                        parsehtmlfetch = adState.getString("html");


                    }
                }
            });
        } else if (adchoose == 1) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lemonade");


            // Same steps as the adchoose 0 branch, for a different record.
            query.getInBackground("LYfzNf0yZB", new GetCallback<ParseObject>() {
                public void done(ParseObject adState2, ParseException e) {
                    if (e == null) {

                        photo1 = adState2.getParseFile("image1");

                        photo1.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {

                                if (e == null) {
                                    somebytes = data;
                                } else {
                                    Log.i("Parse Error", e.toString());
                                }

                            }
                        });
                        parsehtmlfetch = adState2.getString("html");
                    }
                }
            });
        } else if (adchoose == 2) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lemonade");


            // Same steps again for adchoose 2.
            query.getInBackground("LtzPyNRR8g", new GetCallback<ParseObject>() {
                public void done(ParseObject adState3, ParseException e) {
                    if (e == null) {

                        photo1 = adState3.getParseFile("image1");


                        photo1.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {

                                if (e == null) {
                                    somebytes = data;
                                } else {
                                    Log.i("Parse Error", e.toString());
                                }

                            }
                        });
                        parsehtmlfetch = adState3.getString("html");
                    }
                }
            });
        } else if (adchoose == 3) {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Lemonade");

            // Same steps for adchoose 3, the last index before getrandomOb wraps it back to 0.
            query.getInBackground("TUFSH77M98", new GetCallback<ParseObject>() {
                public void done(ParseObject adState4, ParseException e) {
                    if (e == null) {
                        photo1 = adState4.getParseFile("image1");


                        photo1.getDataInBackground(new GetDataCallback() {

                            @Override
                            public void done(byte[] data, ParseException e) {

                                if (e == null) {

                                    somebytes = data;

                                } else {
                                    Log.i("Parse Error", e.toString());
                                }

                            }
                        });
                        parsehtmlfetch = adState4.getString("html");

                    }
                }
            });
        }
    }


    /**
     * Calls the cloud function get10Obj with the class name as mclass and, on success, joins the
     * description fields of results 0 to 8 with '%' into passon, advances the ad index and opens
     * SingleQuizActivity with the joined string under listchoice. On error it only logs, dismisses
     * the dialog and shows a toast, leaving the ad index unchanged.
     */
    public void getrandomOb(String mclass) {

        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("mclass", mclass);


        // The callback runs on the main thread, which is why it can dismiss the dialog and start
        // an activity directly.
        ParseCloud.callFunctionInBackground("get10Obj", mParams, new FunctionCallback<List<ParseObject>>() {
            @Override
            public void done(List<ParseObject> questions, com.parse.ParseException e) {
                if (e == null) {
                    Log.i("Cloud Test", "It should have worked");
                    // The list must hold at least nine objects; only the first nine are read, so
                    // any further result is ignored.
                    SlotChoice2.capture1 = questions.get(0).getString("description");
                    SlotChoice2.capture2 = questions.get(1).getString("description");
                    SlotChoice2.capture3 = questions.get(2).getString("description");
                    SlotChoice2.capture4 = questions.get(3).getString("description");
                    SlotChoice2.capture5 = questions.get(4).getString("description");
                    SlotChoice2.capture6 = questions.get(5).getString("description");
                    SlotChoice2.capture7 = questions.get(6).getString("description");
                    SlotChoice2.capture8 = questions.get(7).getString("description");
                    SlotChoice2.capture9 = questions.get(8).getString("description");


                    Log.i("display2", SlotChoice2.capture1);
                    // A description that itself contains '%' cannot be told apart from a separator
                    // in the joined string, and a null description appears as the text null.
                    SlotChoice2.passon = SlotChoice2.capture1 + "%" + SlotChoice2.capture2 + "%" + SlotChoice2.capture3 + "%" + SlotChoice2.capture4 + "%" + SlotChoice2.capture5 + "%" + SlotChoice2.capture6 + "%" + SlotChoice2.capture7 + "%" + SlotChoice2.capture8 + "%" + SlotChoice2.capture9;
                    // The progress dialog is dismissed here on success, and below with a toast on
                    // error.
                    SlotChoice2.this.cloudProgress.dismiss();

                    Log.i("display1", SlotChoice2.passon);
                    // The index cycles 0, 1, 2, 3, 0 and advances only after a successful fetch;
                    // commit stores it so the next onCreate fetches the next ad record.
                    if (adchoose == 3) {
                        adchoose = 0;
                    } else {
                        adchoose = adchoose + 1;
                    }
                    editor.putInt("adselect", adchoose);
                    editor.commit();

                    Intent spinIntent = new Intent(con, SingleQuizActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("listchoice", SlotChoice2.passon);
                    // Ad extras are added only when both parts arrived in time; a half-loaded ad
                    // is left out entirely.
                    if (somebytes != null && parsehtmlfetch != null) {
                        extras.putByteArray("productads", somebytes);
                        extras.putString("htmllink", parsehtmlfetch);
                    }
                    spinIntent.putExtras(extras);
                    // This activity is not finished here, so it stays in the back stack behind the
                    // quiz screen.
                    con.startActivity(spinIntent);

                } else {
                    Log.i("problem", e.toString());
                    SlotChoice2.this.cloudProgress.dismiss();
                    Toast.makeText(getBaseContext(),
                            "Could not load the questions...Check your connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Starts a spin unless one is already running. Both tick totals are redrawn each time and
     * divided by the per-instance scales: spinTicks 9000 with countScale 150 gives mCount 60 and
     * mFactor 5, and spinTicks2 8000 with countScale2 400 gives mCount2 20 and mFactor2 15.
     */
    public void onClick(View v) {
        try {

            if (mAnimating) {
                return;
            }
            // The guard is set before anything can fail, so a second tap during the spin returns
            // at once.
            mAnimating = true;
            spinTicks = (spinRandom.nextInt(6500) + 6000);
            spinTicks2 = (spinRandom.nextInt(5800) + 5200);
            // Given the ranges of the totals and scales, mCount runs 18 to 178 and mCount2 6 to
            // 36.
            mCount = Math.abs(spinTicks) / countScale;
            mCount2 = Math.abs(spinTicks2) / countScale2;


            mFactor = 300 / mCount;
            mFactor2 = 300 / mCount2;
            // Each starting speed equals its factor, so the first step is posted after one
            // increment and its slide lasts two.
            mSpeed = mFactor;
            mSpeed2 = mFactor2;


            Handler handler = new Handler();
            Handler handler2 = new Handler();
            // The two reels run on separate handler chains with their own delays. The first reel
            // steps on until the second has stopped, and the result is read when the first stops.
            handler.postDelayed(downTicker, mSpeed);
            handler2.postDelayed(down2Ticker, mSpeed2);
        } catch (ArithmeticException e) {

            // The guard is reset so that a failed start does not block later spins.
            mAnimating = false;
        }
    }

    /**
     * Only defers to Activity; nothing about the reels, spins or ads is reloaded when the screen
     * returns to the foreground.
     */
    @Override

    public void onResume() {
        super.onResume();
    }


    /**
     * Appends the language page to the end of the second reel; onCreate calls it before the
     * science and geography versions, so it always takes index 3 when present.
     */
    private void setFlipperContent() {


        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // With a null parent the layout's root layout_ attributes are not applied; addView then
        // gives the page the flipper's default layout parameters.
        View view = factory.inflate(R.layout.languagelayout, null);
        Log.i("werks", "ornot");
        mViewFlipper2.addView(view);

    }

    /**
     * Appends the geography page last of the three, so its index is 3, 4 or 5 depending on how
     * many of the other two were added first.
     */
    private void setFlipperContentGeo() {


        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View view = factory.inflate(R.layout.geolayout, null);
        Log.i("werks", "ornot");
        mViewFlipper2.addView(view);

    }

    /**
     * Appends the science page after any language page, at index 3 or 4.
     */
    private void setFlipperContentSci() {


        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View view = factory.inflate(R.layout.sciencelayout, null);
        Log.i("werks", "ornot");
        mViewFlipper2.addView(view);

    }

}
