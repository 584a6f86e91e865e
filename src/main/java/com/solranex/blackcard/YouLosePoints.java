/*
 * Runs the screen shown after a loss: a header chosen by the "chasings" extra, a notice that
 * cannot be cancelled, then a dialog that animates the token count changing and applies the
 * change. Control runs from onClick to endAlert to tokenAlert, and then either to levelAlert or
 * straight to saving, where lossKind decides which preferences, Parse fields and HomeScreen views
 * are reset before HomeScreen is brought back. Globals.tokens, the static preferences and editor,
 * and HomeScreen's static views are shared with other screens. onCreate must run first, because it
 * fills pref, levelSetter, cuser and lossKind.
 */
package com.solranex.blackcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class YouLosePoints extends Activity {
	LevelSetter levelSetter;
	ParseInstallation parseInstall;
	ParseUser cuser;
	Context con;
	Tracker tracker;
	Button continuity;
	ContextThemeWrapper themeWrapper;
	CustomBuilder builder;
	AlertDialog resetDialog;
	TextView titlechange;
	/**
	 * Static, so the preferences and editor are shared by every instance of this screen. pref is
	 * set in onCreate, and each save path takes a fresh editor.
	 */
	static SharedPreferences.Editor editor;
	private Random random;
	int lossKind;
	String titleText;
	int rewardMultiplier;
	/**
	 * Counts CountDownTimer ticks in tokenAlert. onCreate resets it to 0 so that the first tick
	 * starts the count.
	 */
	int tickCount;
	static SharedPreferences pref;
	
	TextView header;
	TextView tvsellAll;
	Button btnsellAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_lose);
		
		header = (TextView) findViewById(R.id.textView24);
		continuity = (Button) findViewById(R.id.button14);
		random = new Random();
		con = this;
		// nextInt(3) gives 0 to 2, so the multiplier is 1, 2 or 3 and scales the point change in
		// tokenAlert.
		rewardMultiplier = random.nextInt(3) + 1;
		titlechange = (TextView) findViewById(R.id.textView24);
		
		tickCount = 0;

		parseInstall = ParseInstallation.getCurrentInstallation();
		
		// obtain Google Analytics tracker
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker("UA-00000000-4");
		tracker.setScreenName("You Lose Points");
		
		Intent intent = getIntent();
		lossKind = intent.getIntExtra("chasings", 0);
		
		// 0 means a lost challenge and 1 a lost black card. Any other value leaves titleText null,
		// so the header is blank and neither save branch in the dialogs runs.
		if (lossKind == 0) {
			titleText = "You Lost The Challenge";
		} else if (lossKind == 1) {
			titleText = "You Have Lost Your Black Card";
		}
		
		titlechange.setText(titleText);
		
		cuser = ParseUser.getCurrentUser();
		
		levelSetter = new LevelSetter(this);
		
		// Populate sharedPreferences with default values from xml
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		// Grab values using shared preferences instance (pref here)
		pref = PreferenceManager.getDefaultSharedPreferences(YouLosePoints.this);
	}

	// initial alert button
	public void onClick(View view) {
		endAlert();
	}

	// final token count alert
	private void tokenAlert() {

		final Dialog alert = new Dialog(YouLosePoints.this);
		final Timer drumTimer = new Timer();
		alert.setTitle("Calculating Point Loss....");
		alert.setContentView(R.layout.activity_final_token_count);

		// For example, if Globals.minusfactor is 10 and the multiplier is 2, pointChange is -20
		// and the display counts down by 20. A negative minusfactor would make it a gain, and 0
		// makes no change.
		final int pointChange = Globals.minusfactor * -rewardMultiplier;

		tvsellAll = (TextView) alert.findViewById(R.id.textView15);
		// The dialog starts from the current token total, and addPoints2 and subtractPoints2 parse
		// this text as their starting value.
		tvsellAll.setText(Integer.toString(Globals.tokens));

		// token conversion button
		btnsellAll = (Button) alert.findViewById(R.id.button4);
			// The button stays hidden until onFinish has added pointChange to Globals.tokens, so
			// the saves behind it store the updated total.
			btnsellAll.setVisibility(View.GONE);

		// animates the point change, then colours the result
		CountDownTimer ActingTimer = new CountDownTimer(4000, 1500) {

			@Override
			@TargetApi(9)
			public void onTick(long millisUntilFinished) {
				if (tickCount == 0) {
					if (pointChange > 0) {
						addPoints2(pointChange);
					} else if (pointChange < 0) {
						subtractPoints2(pointChange);
					}
				} else if (tickCount == 1) {
					if (pointChange > 0) {
						alert.setTitle("You Gained Points");
						tvsellAll.setTextColor(Color.parseColor("#00ff00"));
					} else if (pointChange < 0) {
						alert.setTitle("You Lost Points");
						tvsellAll.setTextColor(Color.parseColor("#ff0000"));
					}
				}
				tickCount++;
			}

			@Override
			public void onFinish() {
				// java.util.Timer runs this task on its own thread 500 ms after the countdown
				// ends, so the token update and the button change are posted back to the UI
				// thread.
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Globals.tokens += pointChange;
								btnsellAll.setVisibility(View.VISIBLE);
							}
						});
					}
				};
				drumTimer.schedule(tt, 500);

			}
		};
		btnsellAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isEnabled()) {
				String[] currentLevelInfo = levelSetter.currentLevel();
				// The first element picks the path. "s" closes this dialog and passes elements 1
				// and 2 to levelAlert as level and description text, and levelAlert's button then
				// does the saving. "i" saves here, and any other value does nothing.
				if (currentLevelInfo[0].equals("s")) {
					alert.dismiss();
					levelAlert(currentLevelInfo[1], currentLevelInfo[2]);
				} else if (currentLevelInfo[0].equals("i")) {
					// Globals.tokens already holds the changed total here. put only stages it on
					// the user, and saveEventually in each branch sends it later.
					cuser.put("Tokens", Globals.tokens);
										
					if (lossKind == 0) {
						editor = pref.edit();
						editor.putBoolean("yourscoregame1", false);
						editor.remove("game1oBiD");
						editor.putString("phone456",getResources().getString(R.string.newgame));
						editor.commit();
						// HomeScreen's static views are written directly, so HomeScreen must have
						// created them earlier in the app's run.
						HomeScreen.cView.setText("");
						cuser.saveEventually();
						
						Intent i = new Intent().setClass(YouLosePoints.this,
								HomeScreen.class);
						// CLEAR_TOP with SINGLE_TOP returns to the existing HomeScreen and
						// finishes the activities above it, this one included.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);

					} else if (lossKind == 1) {
						// Losing the black card removes "gLink" from this installation, marks the
						// defense game over, sets "dtoggle" to 3, schedules the alarm through
						// MyBroadcastReceiver and sets Globals.bcstatus to 1 before returning
						// home.
						parseInstall.remove("gLink");
						parseInstall.saveEventually();
						cuser.saveEventually();
						editor = pref.edit();
						editor.putBoolean("defensescoregame1", false);
						editor.remove("defend1oBiD");
						editor.putString("phone789", "Until Card Returns");
						editor.putInt("dtoggle", 3);
						editor.commit();
						MyBroadcastReceiver.scheduleAlarm2(con);
						Globals.bcstatus = 1;
						HomeScreen.dView.setText("24Hours");

						Intent i = new Intent().setClass(YouLosePoints.this,
								HomeScreen.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
				}
			}
		}
		});
		alert.show();
		ActingTimer.start();
	}

	// level increase notification alert
	private void levelAlert(String level, String descrip) {
		final Dialog alert2 = new Dialog(YouLosePoints.this);
		final Timer tye = new Timer();
		alert2.setTitle("Congrats...You Leveled Up");
		alert2.setContentView(R.layout.level_up_layout);

		TextView levelText = (TextView) alert2.findViewById(R.id.textView16);
		TextView descripText = (TextView) alert2.findViewById(R.id.textView22);
		levelText.setText(level);
		descripText.setText(descrip);

		Button levelButton = (Button) alert2.findViewById(R.id.button5);
		levelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cuser.put("Tokens", Globals.tokens);
				if (lossKind == 0) {
					editor = pref.edit();
					editor.putBoolean("yourscoregame1", false);
					editor.remove("game1oBiD");
					editor.putString("phone456",getResources().getString(R.string.newgame));
					editor.commit();
					HomeScreen.cView.setText("");
					cuser.saveEventually();
					
					Intent i = new Intent().setClass(YouLosePoints.this,
							HomeScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);

				} else if (lossKind == 1) {
					parseInstall.remove("gLink");
					parseInstall.saveEventually();
					cuser.saveEventually();
					editor = pref.edit();
					editor.putBoolean("defensescoregame1", false);
					editor.remove("defend1oBiD");
					// Unlike the matching branch in tokenAlert, this path also removes
					// "acceptgame1".
					editor.remove("acceptgame1");
					editor.putString("phone789", "Until Card Returns");
					editor.putInt("dtoggle", 3);
					editor.commit();
					MyBroadcastReceiver.scheduleAlarm2(con);
					Globals.bcstatus = 1;
					HomeScreen.dView.setText("24Hours");
					
					Intent i = new Intent().setClass(YouLosePoints.this,
							HomeScreen.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				}
			}
		});
		alert2.show();
	}

	// pop-up AlertDialog Designated for the endings
	private void endAlert() {
		themeWrapper = new ContextThemeWrapper(this, R.style.MyTheme);
		builder = new CustomBuilder(themeWrapper);
		builder.setTitle(R.string.BetterLuck);
		if (lossKind == 0) {
			builder.setMessage(
					"You Lost This Challenge, And Your Gonna Lose Some Points... Get Ready!");
		} else if (lossKind == 1) {
			builder.setMessage("You Have Lost Your Black Card");
		}
		// Not cancelable, so pressing proceed is the only way on to tokenAlert.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.proceed_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Closes the notice before opening the token dialog, so only one dialog
						// shows at a time.
						resetDialog.dismiss();
						tokenAlert();

					}

				});
		resetDialog = builder.create();
		resetDialog.show();
	}
	
	// counts the displayed points up to the new total
	public void addPoints2(final int adds) {
		
		final String current = (String) tvsellAll.getText();
				new Thread(new Runnable() {
				// The starting text must parse as an integer, as tokenAlert sets it from
				// Globals.tokens.
				int counter = Integer.parseInt(current);
			    int goal = counter + adds;
			    
			    @Override
			    public void run() { 
			    	
			        // Steps one point every 10 ms on a worker thread, so a gain of 20 takes about
			        // 200 ms. Each step posts the text update to the view, because only the UI
			        // thread may change it. The posted runnable reads counter when it runs, not
			        // when it is posted.
			        while(counter < goal) { 
			            try {
			                Thread.sleep(10); 
			            } catch (InterruptedException e) {
			                e.printStackTrace();
			            }
			            tvsellAll.post(new Runnable() {
			                @Override
			                public void run() {
			                    tvsellAll.setText("" + counter);
			                }
			            });
			            counter++;
			        }
			    }
			}).start();
	}
	
	// counts the displayed points down to the new total
	public void subtractPoints2(final int minus) {
		
		final String current = (String) tvsellAll.getText();
				new Thread(new Runnable() {
				int counter = Integer.parseInt(current);
			    // goal adds the argument, so the caller passes a negative amount. Starting from
			    // 100 with -20, the goal is 80 and the loop runs with counter at 100, 99 and so on
			    // down to 81 before it stops.
			    int goal = counter + minus;
			    
			    @Override
			    public void run() { 
			    	
			        while(counter > goal) { 
			            try {
			                Thread.sleep(10); 
			            } catch (InterruptedException e) {
			                e.printStackTrace();
			            }
			            tvsellAll.post(new Runnable() {
			                @Override
			                public void run() {
			                    tvsellAll.setText("" + counter);
			                }
			            });
			            counter--;
			        }
			    }
			}).start();
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Reports this activity's start and stop to Google Analytics so that the analytics library
	    // can track the period the activity is visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

}
