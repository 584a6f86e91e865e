/*
 * Runs one timed multiple-choice round for a two-player game and then sends the player back to
 * HomeScreen. onCreate reads the round data, game mode and slice from the launching intent, sets
 * up sounds, an interstitial ad and a survey builder, and calls resetQuiz. resetQuiz parses the
 * round string into one category and five answers, and loadNextImage puts them on four one-button
 * rows. A guess, or the end of the 30-second CountDownTimer, increments counters on the shared
 * Game object, saves it, updates SharedPreferences flags and alarms, and reaches endAlert.
 * endAlert uses the stored "pollcycle" and "adcycle" counters to pick a survey offer, an ad or a
 * plain exit.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.main.PollFish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class PictureQuizActivity extends Activity {
	/**
	 * Static so the anonymous listeners and MyCustomAdListener can write through them; some save
	 * callbacks replace editor with a fresh pref.edit() before writing.
	 */
	static SharedPreferences pref;
	static SharedPreferences.Editor editor;
	private static final String TAG = "Picture Quiz Template";
	private InterstitialAd interstitialAd;
	/**
	 * Static dialog shown at the start of every guess; it is dismissed as soon as the save has
	 * been queued, not when the save callback runs.
	 */
	private static ProgressDialog pDialog;
	/**
	 * Taken from Globals.challenge1 when choice2 is 1 or from Globals.defend1 when it is 2; any
	 * other mode leaves it null.
	 */
	Game game;
	Button btnsellAll, btnsellAll2;
	TextView tvsellAll, tvsellAll2;
	AlertDialog resetDialog;
	private boolean blink;
	/**
	 * Copy of the stored "adcycle" count read once in onCreate; 0 means endAlert tries to show the
	 * interstitial, and any other value skips the ad and stores one less.
	 */
	int adcycler;
	private long timeToComment, timeToComment2, timeToComment3;
	/**
	 * Set by endAlert to 1 through 4 to match pcycle 3, 7, 12 or 18, and read by the
	 * survey-completed listener to choose the reward.
	 */
	private int prizefullfil, counter = 0;
	/**
	 * tauntChoice is drawn once per activity as 1 or 2, so every wrong guess in this activity
	 * plays the same clip; choice2 is the game mode (1 or 2) and choice3 the "slice" extra (1 or
	 * 2).
	 */
	int tauntChoice, choice2, choice3;
	private int answercounter;
	ParseUser cuser;
	String answersText, adjust2, choice, capture;
	private String surveyprize;
	PollFish.ParamsBuilder paramsBuilder;
	static Globals OVERSEER;

	private void requestNewInterstitial() {

	}

	/**
	 * Snapshot of "pollcycle" read once in onCreate; every later write stores pcycle + 1 (or 0
	 * after 20) from this snapshot, so two writes in the same activity store the same value
	 * instead of adding up.
	 */
	int pcycle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |

		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// con is a field set to this when the object is constructed, so it is already usable here.
		pDialog = new ProgressDialog(con);

		// this is the choice for which picture category they've chosen to use
		Intent objIntent = getIntent();
		// Must have the form "category#answer~answer~…" with at least five answers; resetQuiz
		// indexes the split results directly, so a missing extra or a shorter string ends in an
		// exception there.
		choice = objIntent.getStringExtra("listchoice");
		// Defaults to 0, which matches neither mode, so game stays null and the save paths are
		// skipped.
		choice2 = objIntent.getIntExtra("activegame", 0);
		choice3 = objIntent.getIntExtra("slice", 0);
		requestNewInterstitial();
		Log.i("whatis3", Integer.toString(choice3));
		rando = new Random();
		// Make Globals
		OVERSEER = new Globals(this);

		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		// Both counters are read only here; the rest of the class works from these copies and only
		// writes the stored values back.
		pcycle = pref.getInt("pollcycle", 0);
		adcycler = pref.getInt("adcycle", 0);
		Log.i("pollcyc", Integer.toString(pcycle));
		Log.i("adcyc", Integer.toString(adcycler));
		cuser = ParseUser.getCurrentUser();

		tauntChoice = rando.nextInt(2) + 1;
		// Only built here; onResume passes it to PollFish.initWith, and the three listeners below
		// run after PollFish.show is called from surveyAlert.
		paramsBuilder = new PollFish.ParamsBuilder(
				"YOUR_POLLFISH_API_KEY")
				.pollfishSurveyNotAvailableListener(new PollfishSurveyNotAvailableListener() {
					@Override
					public void onPollfishSurveyNotAvailable() {
						// Pollfish has no survey for this user at this time,
						// so advance the poll cycle and go to the home screen
						int holder;
						// Wraps the cycle: 20 or more stores 0, anything else stores one more, so
						// with pcycle 5 the next round starts at 6.
						if (pcycle >= 20) {
							holder = 0;
						} else {
							holder = pcycle + 1;
						}
						editor.putInt("pollcycle", holder);
						editor.commit();
						Toast.makeText(
								con,
								"Survey Incomplete, no prize will be awarded at this time.",
								Toast.LENGTH_SHORT).show();
						Intent i = new Intent().setClass(
								PictureQuizActivity.this, HomeScreen.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
				})
				.pollfishSurveyCompletedListener(
						new PollfishSurveyCompletedListener() {
							@Override
							public void onPollfishSurveyCompleted(
									boolean playfulSurvey, int surveyPrice) {
								// We can record here that the user has
								// completed the survey
								if (prizefullfil == 1) {
									Globals.tokens += 40;
									cuser.put("Tokens", Globals.tokens);
									cuser.saveEventually();

								} else if (prizefullfil == 2) {
									// Not committed here; the commit after the pollcycle write
									// saves both keys together.
									editor.putInt("adcycle", 6);

								} else if (prizefullfil == 3) {
									editor.putInt("adcycle", 10);
								} else if (prizefullfil == 4) {
									Globals.tokens += 40;
									cuser.put("Tokens", Globals.tokens);
									cuser.saveEventually();

								}
								int holder;
								if (pcycle >= 20) {
									holder = 0;
								} else {
									holder = pcycle + 1;
								}
								editor.putInt("pollcycle", holder);
								editor.commit();
								Intent i = new Intent().setClass(
										PictureQuizActivity.this,
										HomeScreen.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);
							}
						})
				.pollfishClosedListener(new PollfishClosedListener() {
					@Override
					public void onPollfishClosed() {
						// survey closed: advance the poll cycle and go to the
						// home screen
						int holder;
						if (pcycle >= 20) {
							holder = 0;
						} else {
							holder = pcycle + 1;
						}
						editor.putInt("pollcycle", holder);
						editor.commit();
						Intent i = new Intent().setClass(
								PictureQuizActivity.this, HomeScreen.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
				}).build();

		// The mode picks which shared Game object this round's scores and round counter are
		// written to.
		if (choice2 == 1) {
			game = Globals.challenge1;
		} else if (choice2 == 2) {
			game = Globals.defend1;
		}
		// two lines needed for ad code
		AdRegistration
				.setAppKey("YOUR_AMAZON_APP_KEY");
		// Loaded up front so the ad may already be ready when endAlert checks isReady at the end
		// of the round.
		interstitialAd = new InterstitialAd(this);

		// note that MyCustomAdListener is a custom class that extends
		// DefaultAdListener
		interstitialAd.setListener(new MyCustomAdListener());
		interstitialAd.loadAd();
		// Background music loops until onPause releases it.
		mPlayer = MediaPlayer.create(this, R.raw.alrightinstrumental);
		mPlayer.setLooping(true);
		mPlayer.setVolume(25, 25);
		mPlayer.start();
		myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		WrongSnd = MediaPlayer.create(this, R.raw.alarm);
		correctSnd = MediaPlayer.create(this, R.raw.correct);
		takeUrTime = MediaPlayer.create(this, R.raw.pleasetakeyourtime);
		answerIsA = MediaPlayer.create(this, R.raw.psssttheanswerisa);
		notVeryGood = MediaPlayer.create(this, R.raw.yourenotverygoodatthis);
		comeOnMan = MediaPlayer.create(this, R.raw.comeonman);

		answerIsA.setVolume(40, 40);
		takeUrTime.setVolume(40, 40);
		halfingButton = (ImageView) findViewById(R.id.halfingButton);
		halfingButton.setEnabled(true);

		textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
		// The round lasts 30 s; the clock blinks below 10 s, and a hint clip plays only while the
		// time left is below 15000 ms and above 14490 ms, a 510 ms window in which one or two of
		// the 500 ms ticks fall.
		totalTimeCountInMilliseconds = 30 * 1000;

		timeBlinkInMilliseconds = 10 * 1000;
		timeToComment = 15 * 1000;
		timeToComment2 = 14490;
		categoryList = new ArrayList<String>();
		imagesList = new ArrayList<String>();
		// Placeholders only; resetQuiz replaces both arrays with the results of split.
		tempImages = new String[40];
		tempCat = new String[8];
		categoryIndex = new HashMap<String, Boolean>();
		// Four rows with one button each; buttonLayout must contain at least four TableRow
		// children, or getTableRow returns null for the missing rows.
		guessRows = 4;
		random = new Random();
		handler = new Handler();
		mannaView = (TextView) findViewById(R.id.mannacount);
		mannaView.setText(Integer.toString(Globals.tokens));
		quizImageView = (TextView) findViewById(R.id.mainQuizView);

		buttonLayout = (TableLayout) findViewById(R.id.buttonLayout);
		// Starts the timer and fills the buttons, so all views and lists above must be set before
		// this call.
		resetQuiz();

	}

	// set up and start new quiz
	private void resetQuiz() {
		// Cancels any running timer before starting a new one, so two timers never run and save
		// the round twice.
		imagesList.clear();
		if (timerIsRunning) {
			countDownTimer.cancel();
			timerIsRunning = false;
		}
		startTimer();

		categoryList.clear();
		// Index 0 is the category text and index 1 the "~"-separated answers; for
		// "Capitals#Paris~Rome~Oslo~Bern~Madrid" the category is "Capitals", the answers are the
		// five names, and the fifth, "Madrid", is the correct one.
		tempCat = choice.split("#");
		categoryList.add(tempCat[0]);
		answersText = tempCat[1];
		tempImages = answersText.split("~");

		// Copies exactly indices 0 through 4; more answers are ignored, and fewer make
		// tempImages[i] throw.
		for (int i = 0; i <= 4; i++) {
			imagesList.add(tempImages[i]);
		}
		Log.i("imagesList1 is", imagesList.get(0));
		Log.i("imagesList2 is", imagesList.get(1));
		correctAnswers = 0; // reset number of correct answers
		quesTions = 0; // reset questions

		totalGuesses = 0; // reset the total number of guesses the user made
		// quesTions was just set to 0, which is the only index categoryList holds.
		loadNextImage();
	}

	// shows the round summary, then offers a survey, an ad or the home screen
	private void endAlert() {

		// The summary reads "N guess(es), M correct"; after one right guess, for example, both
		// numbers are 1.
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyTheme);
		CustomBuilder builder = new CustomBuilder(ctw);
		builder.setTitle(R.string.round_over);
		builder.setMessage(String.format(
				"%d %s, %d %s",
				totalGuesses,
				(totalGuesses == 1) ? getResources().getString(R.string.guess)
						: getResources().getString(R.string.guesses),
				correctAnswers, getResources().getString(R.string.correct)));
		// message with of guesses per correct answer count represent user's
		// score
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.proceed_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Only pcycle values 3, 7, 12 and 18 lead to a survey offer, each with its
						// own prize; the round-summary dialog is dismissed before the survey
						// dialog opens.
						if (pcycle == 3) {
							surveyprize = "40 tokens";
							prizefullfil = 1;
							resetDialog.dismiss();
							surveyAlert();
						}

						else if (pcycle == 7) {
							surveyprize = "6 Rounds of Ad-Free Gameplay";
							prizefullfil = 2;
							resetDialog.dismiss();
							surveyAlert();

						} else if (pcycle == 12) {
							surveyprize = "10 Rounds of Ad-Free Gameplay";
							prizefullfil = 3;

							resetDialog.dismiss();
							surveyAlert();

						} else if (pcycle == 18) {
							surveyprize = "100 Tokens";
							prizefullfil = 4;

							resetDialog.dismiss();
							surveyAlert();
						} else {

							// With adcycle at 0, a ready ad is shown and MyCustomAdListener
							// handles the cycle and navigation when it is dismissed; if no ad is
							// ready, the cycle advances and the player goes home directly. In both
							// cases adcycle stays 0.
							if (adcycler == 0) {
								if (interstitialAd.isReady()) {
									interstitialAd.showAd();
								} else {
									int holder;
									if (pcycle >= 20) {
										holder = 0;
									} else {
										holder = pcycle + 1;
									}
									PictureQuizActivity.editor.putInt(
											"pollcycle", holder);
									PictureQuizActivity.editor.commit();
									Intent intent = new Intent(
											getApplicationContext(),
											HomeScreen.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}

							} else {
								// Ad-free round: for example a stored adcycle of 6 is written back
								// as 5, so five more rounds skip the ad before it is shown again.
								Log.i("adnotshowed", Integer.toString(adcycler));
								int holder;
								if (pcycle >= 20) {
									holder = 0;
								} else {
									holder = pcycle + 1;
								}
								PictureQuizActivity.editor.putInt("pollcycle",
										holder);
								editor.putInt("adcycle", adcycler - 1);
								PictureQuizActivity.editor.commit();
								Intent intent = new Intent(
										getApplicationContext(),
										HomeScreen.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							}

						}
					}
				}

		);
		// Kept in the field so the positive button's listener can dismiss it before opening the
		// survey.
		resetDialog = builder.create();
		resetDialog.show();

	}

	/**
	 * Reached from the save callbacks when Parse reports an exception; its only button returns to
	 * HomeScreen and nothing is retried.
	 */
	private void errorAlert() {

		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyTheme);
		CustomBuilder builder = new CustomBuilder(ctw);
		builder.setTitle(R.string.wrongmess);
		builder.setMessage("There was an error in trying to send your score to the server.  Please check your internet connection and try this round again from the main screen.");
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.proceed_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent().setClass(
								PictureQuizActivity.this, HomeScreen.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}

				});
		AlertDialog resetDialog = builder.create();
		resetDialog.show();

	}

	private void loadNextImage() {

		// Index 4 of the five-entry list is the correct answer, as laid out by resetQuiz.
		correctAnswer = imagesList.get(4);
		halfingButton.setEnabled(true);
		Log.i("test1", "happy");
		// show the category of the current question
		quizImageView.setTextSize(getResources().getDimension(
				R.dimen.btntextsizelarge));
		// Uses the category as the question text; Html.fromHtml lets the stored text carry markup.
		quizImageView.setText(Html.fromHtml(categoryList.get(quesTions)));

		// clear table rows
		for (int row = 0; row < buttonLayout.getChildCount(); row++) {
			// delete all the buttons within this table row
			((TableRow) buttonLayout.getChildAt(row)).removeAllViews();
		}

		// Removing the correct answer leaves the four wrong answers at indices 0 to 3, one for
		// each row.
		imagesList.remove(imagesList.indexOf(correctAnswer));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// add one button to each row
		for (int row = 0; row < guessRows; row++) {
			// Every row first gets a wrong answer; then one random row's text is overwritten with
			// the correct answer, so only three of the four wrong answers are shown.
			TableRow currentTableRow = getTableRow(row); // get row

			for (int column = 0; column < 1; column++) {
				// stuff in button
				Button newButton = (Button) inflater.inflate(R.layout.button,
						null);
				newButton.setBackgroundResource(R.drawable.btn_normal);

				// get picture name and set it as new button's text
				// at this location in list array
				newButton.setText(Html.fromHtml(imagesList.get(row + column)));
				newButton.setTextSize(getResources().getDimension(
						R.dimen.btntextsize));
				newButton.setGravity(Gravity.CENTER);
				newButton.setOnClickListener(guessButtonListener);
				currentTableRow.addView(newButton);
			}
		}
		Log.i("postion1", imagesList.get(0));
		Log.i("position2", imagesList.get(1));
		Log.i("position3", imagesList.get(2));
		Log.i("position4", imagesList.get(3));
		// choose a random row and column to place correct answer
		rowcorrect = random.nextInt(guessRows);
		columncorrect = random.nextInt(1);

		TableRow randomTableRow = getTableRow(rowcorrect); // get the TableRow
		((Button) randomTableRow.getChildAt(columncorrect)).setText(Html
				.fromHtml(correctAnswer)); // place correct answer
		// Kept so NextQuestion can highlight the right button later.
		correctButton = ((Button) randomTableRow.getChildAt(columncorrect));

		// FOR REMOVING
		imagesList.remove(0);
		imagesList.remove(0);
		imagesList.remove(0);
		imagesList.remove(0);

	}

	/**
	 * Costs the same number of tokens as extending the clock; the check compares the token count
	 * shown on screen against the absolute value of Globals.minusfactor.
	 */
	public void halfAnswers(View view) {
		if ((Integer.parseInt(mannaView.getText().toString()) >= Math
				.abs(Globals.minusfactor))) {
			subtractPoints(Globals.minusfactor);
			// Starting at 5, outside rows 0 to 3, lets the first pick avoid only the correct row;
			// the second pick avoids both the correct row and the first blanked row, so two
			// different wrong rows are cleared.
			int previous = 5;
			int row;
			int column;
			int blankedCount = 0;
			// blank out two wrong answers
			while (blankedCount < 2) {
				row = random.nextInt(guessRows);
				column = random.nextInt(1);

				if (row != rowcorrect && row != previous) {
					TableRow t1 = getTableRow(row);
					Log.i("value of row in false", Integer.toString(row));
					((Button) t1.getChildAt(column)).setEnabled(false);
					((Button) t1.getChildAt(column)).setText("");

					previous = row;
					blankedCount++;
				} else {
					Log.i("value of row in true", Integer.toString(row));
				}
			}
			// Disabled so the same question cannot be halved twice.
			halfingButton.setEnabled(false);
		} else {
			Toast.makeText(getBaseContext(),
					"You don't have enough tokens to extend the clock.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private TableRow getTableRow(int row) {
		return (TableRow) buttonLayout.getChildAt(row);
	}

	// parses the name of a picture item and returns the picture's name
	// ex: "new york" from "city-new_york"
	private String getpicName(String name) {
		// Takes the text after the first '-' and turns underscores into spaces; with no '-',
		// indexOf gives -1 and the whole name is kept.
		return (name.substring(name.indexOf('-') + 1)).replace('_', ' ');
	}

	// called when guess Button touched
	private View.OnClickListener guessButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitGuess((Button) v);
		}
	};
	private MediaPlayer correctSnd;
	private MediaPlayer WrongSnd;
	private long remainingMillis;
	private MediaPlayer comeOnMan;
	private MediaPlayer notVeryGood;
	private MediaPlayer takeUrTime;
	private MediaPlayer answerIsA;

	/**
	 * Each tap shows the progress dialog, counts a guess, and compares the button's shown text
	 * with the plain-text form of correctAnswer, so markup in the stored answer does not stop a
	 * match.
	 */
	private void submitGuess(Button guessButton) {
		pDialog.show();
		String guess = guessButton.getText().toString();
		String answer = Html.fromHtml(correctAnswer).toString();
		totalGuesses++;
		if (guess.equals(answer)) {

			// All buttons are disabled first so a second tap cannot submit another guess while the
			// delayed save is pending.
			disableButtons();

			correctAnswers++;
			Log.i("after if statement", answer);
			quesTions++;
			correctSnd.start();

			guessButton.setBackgroundResource(R.drawable.correct_answer);
			guessButton.setTextColor(Color.parseColor("#009245"));
			// After a 1 s pause for the sound and highlight, the round is saved; endAlert runs
			// only from a successful save callback, and a failed save shows errorAlert instead.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Log.i("run clause", "here");
					if (choice2 == 1) {

						// Cancelling the timer here keeps its onFinish from incrementing Round a
						// second time after this save.
						if (timerIsRunning) {
							countDownTimer.cancel();
							timerIsRunning = false;
						}

						game.increment("c_score");
						game.increment("Round");
						Log.i("cincrease", "here");
						// saveEventually is used in mode 1 and saveInBackground in mode 2; both
						// report back through SaveCallback.
						game.saveEventually(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if (e == null) {
									// On success the mode-1 alarm is restarted, the home screen
									// label is reset, and the stored flags show whose turn it is;
									// slice 1 also calls the "challenge1" cloud function with this
									// game's id.
									MyBroadcastReceiver.cancelAlarm(con);
									HomeScreen.cView.setText("3 Hours Left");

									editor.putBoolean("yourscoregame1", true);
									editor.putInt("ctoggle", 1);
									editor.putInt("cfinal", 0);
									if (choice3 == 1) {
										postDefense1(game.getObjectId());
										editor.putString(
												"phone456",
												getResources().getString(
														R.string.waiting));
										editor.putBoolean("yourscoregame1",
												true);
									} else if (choice3 == 2) {
										editor.putString(
												"phone456",
												getResources().getString(
														R.string.theirturn));
									}
									editor.commit();
									MyBroadcastReceiver.scheduleAlarm(con);
									Log.i("metawhat", "here");
									endAlert();
								} else {
									errorAlert();

									Log.i("venture brothers3", e.toString());
									Log.i("Something went wrong", e.toString());
								}
							}
						});
						pDialog.dismiss();
					} else if (choice2 == 2) {

						// In mode 2 the turn flags are written before the save and written again,
						// with a fresh editor, once the save succeeds.
						editor.putString("phone789",
								getResources().getString(R.string.theirturn));
						editor.putInt("dfinal", 0);
						editor.putInt("dtoggle", 2);

						editor.commit();
						if (timerIsRunning) {
							countDownTimer.cancel();
							timerIsRunning = false;
						}
						game.increment("d_score");
						game.increment("Round");

						game.saveInBackground(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if (e == null) {
									Log.i("bopeep", "texan");
									MyBroadcastReceiver.cancelAlarm2(con);

									editor = pref.edit();
									editor.putString(
											"phone789",
											getResources().getString(
													R.string.theirturn));
									editor.putInt("dfinal", 0);
									editor.putInt("dtoggle", 2);
									editor.commit();
									HomeScreen.dView.setText("3 Hours Left");
									MyBroadcastReceiver.scheduleAlarm2(con);
									endAlert();

								} else {
									Log.i("Something went wrong", "here");
									errorAlert();
								}
							}
						});
						pDialog.dismiss();
					}
				}
			}, 1000);

		} else { // guess was incorrect

			// A wrong guess vibrates for 100 ms and plays the taunt chosen in onCreate; after 1.5
			// s the alarm sound plays and only Round is incremented, with no score change.
			myVib.vibrate(100);
			disableButtons();
			guessButton.setBackgroundResource(R.drawable.wrong_answer);
			guessButton.setTextColor(Color.parseColor("#c1272d"));
			Log.i("sydney2", Integer.toString(tauntChoice));
			if (tauntChoice == 1) {
				comeOnMan.start();
				Log.i("comeon", "man");
			} else if (tauntChoice == 2) {
				notVeryGood.start();
				Log.i("notGood", "verily");
			}
			Log.i("else statement wrong", answer);

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					WrongSnd.start();
					if (choice2 == 1) {

						Log.i("cnothing", "here");
						if (timerIsRunning) {
							countDownTimer.cancel();
							timerIsRunning = false;
						}
						game.increment("Round");
						game.saveEventually(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if (e == null) {
									MyBroadcastReceiver.cancelAlarm(con);
									HomeScreen.cView.setText("3 Hours Left");

									editor.putBoolean("yourscoregame1", true);
									editor.putInt("ctoggle", 1);
									editor.putInt("cfinal", 0);
									if (choice3 == 1) {
										postDefense1(game.getObjectId());
										editor.putBoolean("yourscoregame1",
												true);
										editor.putString(
												"phone456",
												getResources().getString(
														R.string.waiting));
									} else if (choice3 == 2) {
										editor.putString(
												"phone456",
												getResources().getString(
														R.string.theirturn));
									}
									editor.commit();
									MyBroadcastReceiver.scheduleAlarm(con);
									Log.i("metawhat", "here");
									endAlert();
								} else {
									Log.i("Something went wrong", "here");
									Log.i("venture brothers2", e.toString());
									errorAlert();
								}
							}
						});
						pDialog.dismiss();
					} else if (choice2 == 2) {

						editor.putString("phone789",
								getResources().getString(R.string.theirturn));
						editor.putInt("dfinal", 0);
						editor.putInt("dtoggle", 2);

						editor.commit();
						if (timerIsRunning) {
							countDownTimer.cancel();
							timerIsRunning = false;
						}
						game.increment("Round");
						game.saveInBackground(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if (e == null) {
									Log.i("drink", "test");
									MyBroadcastReceiver.cancelAlarm2(con);

									editor = pref.edit();
									editor.putString(
											"phone789",
											getResources().getString(
													R.string.theirturn));
									editor.putInt("dfinal", 0);
									editor.putInt("dtoggle", 2);
									editor.commit();
									HomeScreen.dView.setText("3 Hours Left");
									MyBroadcastReceiver.scheduleAlarm2(con);
									endAlert();

								} else {
									Log.i("Something went wrong", "here");
									errorAlert();
								}
							}
						});
						pDialog.dismiss();

					}

				}
			}, 1500);

		}
	}

	/**
	 * Disables every child of every row, including buttons already blanked by halfAnswers.
	 */
	private void disableButtons() {
		for (int row = 0; row < buttonLayout.getChildCount(); row++) {
			TableRow tableRow = (TableRow) buttonLayout.getChildAt(row);

			// loop through every button in the row and disable it
			for (int i = 0; i < tableRow.getChildCount(); i++)
				tableRow.getChildAt(i).setEnabled(false);
		}
	}

	/**
	 * Counts the question and highlights the correct button; on the tenth question endAlert shows
	 * at once, otherwise after 1 s, so every path ends the round with the summary.
	 */
	public void NextQuestion() {
		disableButtons();
		quesTions++;
		correctButton.setBackgroundResource(R.drawable.correct_answer);
		correctButton.setTextColor(Color.parseColor("#009245"));
		if (quesTions == 10) {

			endAlert();
		} else {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					endAlert();
				}
			}, 1000);

		}
	}

	/**
	 * Replaces the running timer with one of the last seen remaining time (remainingMillis) plus
	 * 10 s. For example, 4.5 s left becomes 14.5 s. The replacement timer's onFinish only shows
	 * the summary and does not save the round.
	 */
	public void pushToSecond(View view) {

		if ((Integer.parseInt(mannaView.getText().toString()) >= Math
				.abs(Globals.minusfactor))) {
			subtractPoints(Globals.minusfactor);
			// countDownTimer is replaced, not stopped for good; timerIsRunning stays true, so
			// later cancel calls reach the new timer.
			countDownTimer.cancel();
			countDownTimer = new CountDownTimer(remainingMillis + 10000, 500) {

				@Override
				public void onTick(long millisUntilFinished) {

					// Updated on every tick so a further extension can start from the latest
					// remaining time.
					remainingMillis = millisUntilFinished;
					textViewShowTime
							.setText(String
									.format("%02d",
											((millisUntilFinished / 1000) / 60))
									+ ":"
									+ String.format("%02d",
											(((millisUntilFinished / 1000) % 60))));

					if (millisUntilFinished < timeToComment
							&& millisUntilFinished > timeToComment2) {
						Random rando = new Random();
						int n = (rando.nextInt(2) + 1);
						Log.i("sydney", Integer.toString(n));
						if (n == 1) {
							takeUrTime.start();
							Log.i("taketime", "chose");
						} else if (n == 2) {
							answerIsA.start();
							Log.i("answerA", "chosen");

						}
					}
					if (millisUntilFinished < timeBlinkInMilliseconds) {
						textViewShowTime.setTextAppearance(
								getApplicationContext(), R.style.blinkText);

						if (blink) {
							textViewShowTime.setVisibility(View.VISIBLE);
							// if blink is true, textview will be visible
						} else {
							textViewShowTime.setVisibility(View.INVISIBLE);
						}

						blink = !blink; // toggle blink
					}

				}

				@Override
				public void onFinish() {
					textViewShowTime.setText("Time up!");
					textViewShowTime.setVisibility(View.VISIBLE);

					endAlert();

				}
			}.start();
		} else {
			Toast.makeText(getBaseContext(),
					"You don't have enough tokens to extend the clock.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Steps the shown token count down by one every 10 ms on a background thread, posting each
	 * value to the view; with minus 10, ten steps run over about 100 ms. If minus is 0 or below,
	 * the loop does not run and the display does not change.
	 */
	public void subtractPoints(final int minus) {

		final String current = (String) mannaView.getText();

		// counts the displayed token number down step by step
		new Thread(new Runnable() {

			int current2 = Integer.parseInt(current);
			int currentGoal = current2 - minus;

			@Override
			public void run() {
				for (int i = current2; i > currentGoal; i--) {

					try {
						Thread.sleep(10);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					mannaView.post(new Runnable() {
						@Override
						public void run() {
							mannaView.setText("" + current2);

						}
					});
					current2--;
				}

			}
		}).start();
	}

	/**
	 * Ticks every 500 ms and shows minutes and seconds; for example 29999 ms left shows "00:29".
	 */
	public void startTimer() {

		textViewShowTime.setTextAppearance(getApplicationContext(),
				R.style.normalText);
		timerIsRunning = true;
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			@Override
			public void onTick(long millisUntilFinished) {
				remainingMillis = millisUntilFinished;
				textViewShowTime.setText(String.format("%02d",
						((millisUntilFinished / 1000) / 60))
						+ ":"
						+ String.format("%02d",
								(((millisUntilFinished / 1000) % 60))));
				// A new Random picks one of the two hint clips each time a tick falls in the
				// window.
				if (millisUntilFinished < timeToComment
						&& millisUntilFinished > timeToComment2) {
					Random rando = new Random();
					int n = (rando.nextInt(2) + 1);
					Log.i("sydney", Integer.toString(n));
					if (n == 1) {
						takeUrTime.start();
						Log.i("taketime", "chose");
					} else if (n == 2) {
						answerIsA.start();
						Log.i("answerA", "chosen");

					}
				}
				// Below 10 s, each tick flips visibility, so the clock is shown for 500 ms and
				// hidden for 500 ms.
				if (millisUntilFinished < timeBlinkInMilliseconds) {
					textViewShowTime.setTextAppearance(getApplicationContext(),
							R.style.blinkText);

					if (blink) {
						textViewShowTime.setVisibility(View.VISIBLE);
						// if blink is true, textview will be visible
					} else {
						textViewShowTime.setVisibility(View.INVISIBLE);
					}
					blink = !blink; // toggle blink
				}

			}

			// When time runs out, only Round is incremented for either mode; unlike the guess
			// paths, endAlert is called right away instead of from the save callback, so the
			// summary appears whatever the save result, and a failed save also opens errorAlert.
			@Override
			public void onFinish() {
				textViewShowTime.setText("Time up!");
				textViewShowTime.setVisibility(View.VISIBLE);

				if (choice2 == 1) {

					Log.i("cnothing", "here");
					game.increment("Round");
					game.saveEventually(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
								MyBroadcastReceiver.cancelAlarm(con);
								HomeScreen.cView.setText("3 Hours Left");

								editor.putBoolean("yourscoregame1", true);
								editor.putInt("ctoggle", 1);
								editor.putInt("cfinal", 0);
								if (choice3 == 1) {
									postDefense1(game.getObjectId());
									editor.putBoolean("yourscoregame1", true);
									editor.putString("phone456",
											getResources().getString(
													R.string.waiting));
								} else if (choice3 == 2) {
									editor.putString(
											"phone456",
											getResources().getString(
													R.string.theirturn));
								}
								editor.commit();
								MyBroadcastReceiver.scheduleAlarm(con);
								Log.i("metawhat", "here");
							} else {
								Log.i("Something went wrong", "here");
								Log.i("venture brothers", e.toString());
								errorAlert();
							}
						}
					});
					pDialog.dismiss();
				} else if (choice2 == 2) {
					game.increment("Round");
					game.saveEventually(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
								MyBroadcastReceiver.cancelAlarm2(con);

								editor = pref.edit();
								editor.putString("phone789", getResources()
										.getString(R.string.theirturn));
								editor.putInt("dfinal", 0);
								editor.putInt("dtoggle", 2);
								editor.commit();
								HomeScreen.dView.setText("3 Hours Left");
								MyBroadcastReceiver.scheduleAlarm2(con);

							} else {
								Log.i("Something went wrong", "here");
								errorAlert();
							}
						}
					});
					pDialog.dismiss();

				}
				endAlert();

			}
		}.start();

	}

	/**
	 * Leaving the screen in any way releases the players, stops the timer and finishes the
	 * activity, so a round cannot be resumed.
	 */
	@Override
	protected void onPause() {
		// Released players cannot be restarted; because finish follows, a return to this screen
		// goes through onCreate, which creates them again.
		mPlayer.release();
		WrongSnd.release();
		takeUrTime.release();
		answerIsA.release();
		comeOnMan.release();
		notVeryGood.release();

		correctSnd.release();

		// Cancelling the timer stops its onFinish from saving the round after the activity is
		// gone.
		if (timerIsRunning) {
			countDownTimer.cancel();
			timerIsRunning = false;
		}

		super.onPause();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Choosing Yes opens HomeScreen without saving the round; leaving the screen then triggers
		// onPause, which finishes this activity.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to Quit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int id) {
								Intent i = new Intent().setClass(
										PictureQuizActivity.this,
										HomeScreen.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {

						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Calls the "challenge1" cloud function with the defender's id and the given game id. Only
	 * success is logged, and errors are ignored.
	 */
	public static void postDefense1(final String oBID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The defender id comes from shared Globals state and must be set before a slice-1 round
		// is saved.
		params.put("objectId", Globals.idDefender);
		params.put("gameId", oBID);
		ParseCloud.callFunctionInBackground("challenge1", params,
				new FunctionCallback<Float>() {
					@Override
					public void done(Float result, ParseException e) {
						if (e == null) {
							Log.i("Cloud Test", "It should have worked");

						}
					}
				});
	}

	@Override
	public void onResume() {

		super.onResume();
		// Set up again on every resume and hidden at once, so the survey panel appears only when
		// surveyAlert calls PollFish.show.
		PollFish.initWith(this, paramsBuilder);
		PollFish.hide();
	}

	/**
	 * Shows the prize chosen by endAlert; accepting opens the survey, whose outcome is handled by
	 * the listeners in paramsBuilder, and declining advances pollcycle the same way and returns
	 * home.
	 */
	private void surveyAlert() {
		final Dialog alert = new Dialog(this);

		// This Timer is created but never scheduled. The buttons cancel it.
		Timer task = new Timer();
		alert.setContentView(R.layout.activity_survey_prize);
		tvsellAll = (TextView) alert.findViewById(R.id.textView15);
		tvsellAll2 = (TextView) alert.findViewById(R.id.textView16);
		tvsellAll2
				.setText("At this time, we would like to invite you to participate in a brief survey.  Your prize for participation will be the following:");
		tvsellAll.setText(surveyprize);
		btnsellAll2 = (Button) alert.findViewById(R.id.button5);
		btnsellAll = (Button) alert.findViewById(R.id.button4);
		btnsellAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				task.cancel();
				PollFish.show();
				alert.dismiss();

			}
		});
		btnsellAll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				task.cancel();
				int holder;
				if (pcycle >= 20) {
					holder = 0;
				} else {
					holder = pcycle + 1;
				}
				editor.putInt("pollcycle", holder);
				editor.commit();
				Log.i("pollcyc2", Integer.toString(holder));
				Intent i = new Intent().setClass(PictureQuizActivity.this,
						HomeScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});
		alert.show();
	}

	/**
	 * Only the dismissal callback acts: after the interstitial closes it advances pollcycle and
	 * returns home, the same as the no-ad path in endAlert, and adcycle is left unchanged.
	 */
	class MyCustomAdListener extends DefaultAdListener {
		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			/* Action to take after a failed ad */
			Log.i("adelle", "singsgreat");
		}

		@Override
		public void onAdDismissed(Ad ad) {
			Log.i("reached", "ornot");
			int holder;
			if (pcycle >= 20) {
				holder = 0;
			} else {
				holder = pcycle + 1;
			}
			PictureQuizActivity.editor.putInt("pollcycle", holder);
			PictureQuizActivity.editor.commit();
			Log.i("pollcyc2", Integer.toString(holder));
			Intent intent = new Intent(getApplicationContext(),
					HomeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}

	}

	/**
	 * Public and reassigned by startTimer and pushToSecond; whichever timer was created last is
	 * the one cancel calls stop.
	 */
	public CountDownTimer countDownTimer;

	private TextView textViewShowTime; // will display the timer in the screen
	private long totalTimeCountInMilliseconds; // time count in milliseconds

	private MediaPlayer mPlayer;
	private Vibrator myVib;

	Random rando;
	private long timeBlinkInMilliseconds; // time count in milliseconds
	/**
	 * Guards every cancel call; startTimer sets it and the cancel sites clear it.
	 */
	private boolean timerIsRunning = false;
	private int quesTions; // number of questions answered
	private int correctAnswers; // number of correct answers
	private int columncorrect;
	private TextView quizImageView; // shows current category to guess
	private ImageView halfingButton;
	private int guessRows;
	private List<String> imagesList; // to get 4 images and the
									// category name i want
	private String correctAnswer; // correct answer for the question
	private TableLayout buttonLayout; // layout of the answer Buttons
	private Random random; // number generator to randomize answer buttons
	private Handler handler; // used to post delayed runnables
	private List<String> categoryList; // category of the current question
	private Map<String, Boolean> categoryIndex;
	private int totalGuesses; // number of guesses made
	/**
	 * Set at construction so callbacks, pDialog and alarm helpers can use the activity as a
	 * Context.
	 */
	Context con = this;
	String[] getup = new String[20];
	public Button correctButton; // button with correct answer

	private TextView mannaView;
	private int rowcorrect;
	private String[] tempCat;
	private String[] tempImages;
	private int total = 30;
}
