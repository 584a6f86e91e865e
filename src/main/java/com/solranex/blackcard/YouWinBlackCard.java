/*
 * Runs the screen where the player drags a card down past a height threshold to claim a black
 * card, then awards tokens and records the win on the Parse backend. onCreate loads the challenge
 * photo into picbait behind a progress dialog and arms the touch handler. Crossing the threshold
 * opens endAlert, whose button leads to tokenAlert, which animates the point change. Its continue
 * button, directly or through levelAlert, saves the user's Tokens and cardtotal, resets three
 * preference entries, then calls picBaiter and winTimer, which watch the shared flags saveDone and
 * picSaved. Each failed network step shown here ends in failAlert, which returns to HomeScreen.
 */
package com.solranex.blackcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class YouWinBlackCard extends Activity {

	
	/**
	 * Shown while the challenge photo downloads and again during the final saves; each success and
	 * failure path dismisses it.
	 */
	ProgressDialog prDialog;
	/**
	 * Static so the save callbacks and failAlert-era code can reach them; the editor is obtained
	 * again from preferences before each write.
	 */
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	/**
	 * Set in onCreate so the static failAlert can build its dialog and start HomeScreen.
	 */
	public static Context con;
	private Random random;
	private MediaPlayer pendingSound;
	public static ContextThemeWrapper ctw;
	/**
	 * Steal record filled and saved by picBaiter; each onCreate makes a new unsaved "Card_Status"
	 * object.
	 */
	public static ParseObject cardScore;
	public static CustomBuilder builder;
	/**
	 * Holds whichever dialog endAlert or failAlert created last; endAlert's button dismisses it
	 * before opening tokenAlert.
	 */
	public static AlertDialog resetDialog;
	ParseUser cuser;
	int rewardMultiplier;
	Animation animation;
	ImageView arrow;
	ImageView targetImage;
	LinearLayout layout;
	Drawable scaledDrawable;
	Drawable touchDrawable;
	LevelSetter levelSetter;
	TextView instruct;
	int screenWidth;
	int screenHeight;
	int threshold;
	ParseFile photoFile;
	/**
	 * Bytes of the challenge's "cPic" file, uploaded again by picBaiter as the defeated picture.
	 */
	byte[] picbait;
	Tracker tracker;
	/**
	 * Set to 1 once the user save succeeds; winTimer leaves the screen only when this and picSaved
	 * are both 1.
	 */
	int saveDone;
	CountDownTimer winCountdown;
	int picSaved;
	TextView pointsText;
	MediaPlayer notBadRookie;
	private MediaPlayer notVeryGood;
	/**
	 * Extra wait in milliseconds after winCountdown finishes before failAlert is shown.
	 */
	protected long delay;
	/**
	 * Counts actingTimer ticks so tokenAlert runs its first two steps once each.
	 */
	int tickCount;
	Button continueButton;
	MediaPlayer player;
	Timer failTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_win_black_card);
		player = MediaPlayer.create(this, R.raw.damn);
		tickCount = 0;
		failTimer = new Timer();
		delay = 20000;
		notBadRookie = MediaPlayer.create(this, R.raw.notbadrookie);
		notBadRookie.setVolume(40, 40);
		notVeryGood = MediaPlayer.create(this, R.raw.yourenotverygoodatthis);
		notVeryGood.setVolume(40, 40);
		prDialog = new ProgressDialog(this);
       final DisplayMetrics displaymetrics = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
       // With readAgain false, the defaults from R.xml.preferences are applied only if they have
       // not been applied before, so stored user values are kept.
       PreferenceManager.setDefaultValues(YouWinBlackCard.this, R.xml.preferences, false);
       preferences = PreferenceManager.getDefaultSharedPreferences(YouWinBlackCard.this);
       editor = preferences.edit();
       cardScore = new ParseObject("Card_Status");
       random = new Random();
       cuser = ParseUser.getCurrentUser();
        // nextInt(3) yields 0 to 2, so the multiplier is 1, 2 or 3, drawn once per screen.
        rewardMultiplier = random.nextInt(3)+1;
        
        animation = new AlphaAnimation((float) 1.0, (float) 0.0); // Change alpha from fully visible to invisible
        arrow = (ImageView)findViewById(R.id.imageView5);
        instruct = (TextView)findViewById(R.id.textView);
        con = this;
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the arrow will fade back in
        arrow.startAnimation(animation);
        
        levelSetter = new LevelSetter(this);
       screenWidth = displaymetrics.widthPixels;
       screenHeight = displaymetrics.heightPixels;
       
       // Raw-Y cutoff for completing the drag: on a 1920-pixel-tall screen it is 960 + 400 = 1360,
       // so the finger must move below y 1360.
       threshold = (screenHeight/2)+400;
       layout = (LinearLayout) findViewById(R.id.tensee);
       LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        targetImage = (ImageView)findViewById(R.id.imageView4);
       scaledDrawable =  getResources().getDrawable(R.drawable.image_three);
       touchDrawable =  getResources().getDrawable(R.drawable.image_four);
		Bitmap b = ((BitmapDrawable)scaledDrawable).getBitmap();
		// Pre-scaled once to 300x300 so the touch handler only has to set the bitmap.
		scaledDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(b, 300, 300, true));
		Log.i("heightis", Integer.toString(threshold));
		prDialog.show();
		// fetchIfNeeded downloads challenge1 only when its data is not already present; the photo
		// then comes from its "cPic" file, and a missing file counts as a failure.
		Globals.challenge1.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

			
			public void done(ParseObject object, ParseException e) {
				if (e != null) {
					prDialog.dismiss();
					failAlert();
					return;
				}
				photoFile =  Globals.challenge1.getParseFile("cPic");
				if (photoFile != null) {
          photoFile.getDataInBackground(new GetDataCallback() {

              public void done(byte[] data, ParseException e) {
                  if (e == null) {
                  	picbait = data;
                  	prDialog.dismiss();
                  } else {
                  	prDialog.dismiss();
                  	failAlert();
                  }
              }
          });
      } else {
				prDialog.dismiss();
				failAlert();
      }
			}

    });
		  tracker =  GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		   tracker.setScreenName("You Win Black Card");
		
       final ImageView touchView = (ImageView)findViewById(R.id.imageView2); 
      touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every touch event, not just the first, so the image swap, resize and
				// hidden hints are reapplied each time.
				touchView.setImageBitmap(((BitmapDrawable)touchDrawable).getBitmap());
				targetImage.getLayoutParams().height  = (int)getResources().getDimension(R.dimen.imageview_height);
				targetImage.getLayoutParams().width = (int)getResources().getDimension(R.dimen.imageview_width);
				targetImage.setImageBitmap(((BitmapDrawable)scaledDrawable).getBitmap());
				targetImage.requestLayout();
				animation.cancel();
				arrow.setVisibility(View.GONE);
				instruct.setVisibility(View.GONE);
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// getRawY is in screen coordinates, matching the threshold computed from the
					// display height.
					int y_cord = (int) event.getRawY();
				
					// dragging the card below the threshold completes the steal
					if(y_cord > threshold) {
					endAlert();
					player.start();
					// Removing the listener makes the threshold crossing fire endAlert and the
					// sound only once; the setY below still runs for this event.
					v.setOnTouchListener(null);
					}
					// Offset of 230 places the view above the finger: a finger at y 1000 puts the
					// view's top at 770.
					touchView.setY(y_cord - 230);
					break;
				
				default:
					break;
				}
				// Returning true consumes ACTION_DOWN, which is what keeps the MOVE events coming
				// to this view.
				return true;
			}
		});
	}
	
	
	
	
	/**
	 * Shows the token dialog, animates the balance toward its new value, reveals the continue
	 * button, and on tap saves the win either directly or after a level-up dialog.
	 */
	private void tokenAlert() {
		final Dialog tokenDialog = new Dialog(this);
		final Timer drumTimer = new Timer();
		tokenDialog.setTitle("Drumroll Please....");
		tokenDialog.setContentView(R.layout.activity_final_token_count);
		 // Example: with Globals.addfactor 10 and multiplier 2 the reward is 20.
		 final int reward = (Globals.addfactor*rewardMultiplier);
		 pointsText = (TextView)tokenDialog.findViewById(R.id.textView15);
		 // The dialog starts from the current balance; addPoints2 and subtractPoints2 parse this
		 // text as their starting count.
		 pointsText.setText(Integer.toString(Globals.tokens));
		 
		 continueButton = (Button)tokenDialog.findViewById(R.id.button4);
		 continueButton.setVisibility(View.GONE);
		 
		  // Android's CountDownTimer calls onTick right at start and then about every 1500 ms, so
		  // tick 0 starts the count at once, tick 1 sets title and colour about 1.5 s later, and
		  // onFinish comes at 4 s.
		  CountDownTimer actingTimer = new CountDownTimer(4000, 1500) {

			@TargetApi(9)
			@Override
			public void onTick(long millisUntilFinished) {
				if(tickCount == 0){
					if(reward > 0) {
						addPoints2(reward);
						// The sound is only chosen here; the reveal after onFinish plays it.
						pendingSound = notBadRookie;
					}else if(reward<0){
						subtractPoints2(reward);
						pendingSound = notVeryGood;
					}
					
				} else if(tickCount == 1) {
					if(reward > 0) {
						 tokenDialog.setTitle("You Gained Points");
						pointsText.setTextColor(Color.parseColor("#00ff00"));
					}else if(reward<0){
						 tokenDialog.setTitle("You Lost Points");
						pointsText.setTextColor(Color.parseColor("#ff0000"));
					} 
					
				}
				tickCount++;
			}

			@Override
			public void onFinish() {
				 // Delays the reveal by 500 ms; Timer runs tasks on a background thread, so the UI
				 // work is posted back with runOnUiThread.
				 TimerTask revealTask = new TimerTask() {              
		                @Override
		                public void run() {
		                	runOnUiThread(new Runnable()
		                	{            
		                	    public void run() 
		                	    {
		                	    	pendingSound.start();
		                	    	// Globals.tokens changes only here, after the counting
		                	    	// animation, so the balance saved by the continue button
		                	    	// includes the reward.
		                	    	Globals.tokens += reward;
		                	    	continueButton.setVisibility(View.VISIBLE);
		                }         
		                	});
		                
		                
		                }     
		                	};
		                      drumTimer.schedule(revealTask, 500);	
				
			}
			
		};
         	
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.isEnabled()){
					// Index 0 picks the path: on "s" indices 1 and 2 are the level name and
					// description passed to levelAlert, which then performs the same save itself.
					String[] currentLevelInfo = levelSetter.currentLevel();
					if(currentLevelInfo[0].equals("s")) {
						tokenDialog.dismiss();
						 levelAlert(currentLevelInfo[1], currentLevelInfo[2]);
					}else if (currentLevelInfo[0].equals("i")) {
						
						// Disabling the button stops repeated taps from saving and incrementing
						// bctotal more than once.
						v.setEnabled(false);
						Globals.bctotal++;
						prDialog.show();
						// Saves the new balance and incremented card count to the current Parse
						// user; only on success are the local game entries reset and the steal
						// record written.
						cuser.put("Tokens", Globals.tokens);
						cuser.put("cardtotal", Globals.bctotal);
						cuser.saveInBackground(new SaveCallback() {

							
							public void done(ParseException e) {
								if(e == null){
									

									// Resets the stored game: "yourscoregame1" becomes false,
									// "game1oBiD" is removed and "phone456" is set to the newgame
									// string; commit writes synchronously.
									editor = preferences.edit();
									editor.putBoolean("yourscoregame1", false);
									editor.remove("game1oBiD");
									editor.putString("phone456", getResources().getString(R.string.newgame));
									editor.commit();
									Log.i("redguy", "blueguy");
									// Set before picBaiter starts, so winTimer then waits only on
									// picSaved.
									saveDone = 1;
									picBaiter(cuser.getObjectId(), Globals.challenge1.getString("dAmer"), picbait );
								winTimer();
									
								}else {
									prDialog.dismiss();
									Log.i("man", "alone");
									failAlert();
									
								}
								
							}
							
						});
						
					}
				}
			}
		});
		tokenDialog.show();
		actingTimer.start();
		
		}
	
	/**
	 * Shows the new level, and its button runs the same user save, preference reset, picBaiter and
	 * winTimer sequence as the "i" path in tokenAlert.
	 */
	private void levelAlert(String levelName, String levelDescript) {
		final Dialog levelDialog = new Dialog(this);
		final Timer advanceTimer = new Timer();
		levelDialog.setTitle("Congrats...You Leveled Up");
		levelDialog.setContentView(R.layout.level_up_layout);
		TextView currentLvl = (TextView)levelDialog.findViewById(R.id.textView16);
		TextView currentLvlDscrp = (TextView)levelDialog.findViewById(R.id.textView22);
		currentLvl.setText(levelName);
		currentLvlDscrp.setText(levelDescript);
		
		Button levelButton = (Button)levelDialog.findViewById(R.id.button5);
		
		levelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				Globals.bctotal++;
				prDialog.show();
				cuser.put("Tokens", Globals.tokens);
				cuser.put("cardtotal", Globals.bctotal);
				cuser.saveInBackground(new SaveCallback() {

					
					public void done(ParseException e) {
						if(e == null){


							editor = preferences.edit();
							editor.putBoolean("yourscoregame1", false);
							editor.remove("game1oBiD");
							editor.putString("phone456", getResources().getString(R.string.newgame));
							editor.commit();
							saveDone = 1;
							 picBaiter(cuser.getObjectId(), Globals.challenge1.getString("dAmer"), picbait );
							 winTimer();
							 Log.i("myfish", "rushin");
							
						}else {
							
							prDialog.dismiss();
							Log.i("deadly", "chicken");
							failAlert();
							
						}
						
					}
					
				});
			}
		});
		
		levelDialog.show();
	}
	
	/**
	 * Not cancelable, so the player can only go on through the button, which leads to tokenAlert.
	 */
	private void endAlert() {
		ctw = new ContextThemeWrapper( this, R.style.MyTheme );
		builder = new CustomBuilder(ctw);
		builder.setTitle(R.string.good_news);
		
		builder.setMessage("You have stolen another black card!");
		
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.proceed_button,
   	            new DialogInterface.OnClickListener() {
   	       public void onClick(DialogInterface dialog, int id) {
   	         resetDialog.dismiss();
   	         tokenAlert();
         }
   	      });
   	   
   	    resetDialog = builder.create();
   	    resetDialog.show();
		
		
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_black_card_back, menu);
		return true;
		
	}
	
	
	
	 /**
	  * Counts the displayed number up one step per 50 ms on a background thread, posting each
	  * value to pointsText; from 100 with adds 20 it takes 20 steps, about one second. Only the
	  * display changes here.
	  */
	 public void addPoints2 (final int adds) {
	final String startText = (String) pointsText.getText();
	   new Thread(new Runnable (){
		 int shown = Integer.parseInt(startText);
		 final int goal = shown+adds;

          @Override
          public void run() {
		  for (int i=shown; i < goal; i++) { 
			  try {
                  //pause for 50 ms each iteration
                  Thread.sleep(50);
           } catch (InterruptedException e) { 
                  e.printStackTrace();
           }
			  pointsText.post(new Runnable() {
         @Override
         public void run() {
           pointsText.setText(""+shown+"");
         }
			  });
         shown++;
		  }
      }
		 }).start();
	 }
	 
	 /**
	  * Counts the display down while shown is above shown + minus, so a negative minus is what
	  * makes it run: from 100 with minus -20 it takes 20 steps of 50 ms.
	  */
	 public void subtractPoints2 (final int minus) {
	        final String startText = (String) pointsText.getText();
	           new Thread(new Runnable (){
	          int shown = Integer.parseInt(startText);
	          final int goal = shown+minus;
	          
	              @Override
	              public void run() {
	           
	              for (int i=shown; i > goal; i--) { 
	                  try {
	                      //pause for 50 ms each iteration
	                      Thread.sleep(50);
	               } catch (InterruptedException e) { 
	                      e.printStackTrace();
	               }
	                  pointsText.post(new Runnable() {
	             @Override
	             public void run() {
	               pointsText.setText(""+shown+"");
	             }
	                  });
	             shown--;
	             
	              }
	          }
	         }).start();
	     }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    // Start the analytics tracking
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }
	  @Override
	  public void onStop() {
	    super.onStop();
	    // Stop the analytics tracking
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
	  
	 /**
	  * Static and built from con, so any callback can call it; its only button starts HomeScreen
	  * with CLEAR_TOP and SINGLE_TOP, reusing a HomeScreen already in the back stack and finishing
	  * the activities above it.
	  */
	 private static void failAlert() {
			ctw = new ContextThemeWrapper( con, R.style.MyTheme );
			builder = new CustomBuilder(ctw);
			builder.setTitle("Something went wrong!");
			
			builder.setMessage("We could not process your request at this time.  Please check your connection and try again.");
			
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.proceed_button,
	   	            new DialogInterface.OnClickListener() {
	   	       public void onClick(DialogInterface dialog, int id) {
	   	         Intent i = new Intent().setClass(con, HomeScreen.class);
	   			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   	         i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   	         con.startActivity(i);
	         }
	   	      });
	   	   
	   	    resetDialog = builder.create();
	   	    resetDialog.show();
			
			
		}
	  
	  
	  /**
	   * Uploads pic as a new Parse file, then attaches it to cardScore with the user id, card
	   * number 1, the current time and, when present, the challenge's "dAmer" value. A failure at
	   * either save cancels winCountdown and shows failAlert.
	   */
	  public void picBaiter (final String myUserId, final String lostusername, final byte[] pic){
		final ParseFile file = new ParseFile("unresting_state.png", pic );
		  file.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(ParseException e) {
				if(e == null) {
					Calendar cal = Calendar.getInstance();
					cardScore.put("defeated", file);
					cardScore.put("User_Id", myUserId);
					String finname = Globals.challenge1.getString("dAmer");
					cardScore.put("cardnum", 1);
					if(finname != null) {
					cardScore.put("Lost_Name" ,finname);
					}
					cardScore.put("date_steal", cal.getTime());
					// saveEventually can hold the save until the network is available; picSaved
					// becomes 1 only when its callback reports success.
					cardScore.saveEventually(new SaveCallback() {
						@Override
						public void done(ParseException e) {
							if(e == null) {
								picSaved = 1;
								Log.i("metawhatnot", "heresies");
							
								
							}else {
								winCountdown.cancel();
								failAlert();
								prDialog.dismiss();
								Log.i("Something went wrong", e.toString());
					
							}
						}
					});
					
					
				}else {
					winCountdown.cancel();
					failAlert();
					prDialog.dismiss();
					
				}
				
			}
		});
	}

	  // Waits for both saves to finish, then goes home and stops; shows the failure dialog if the countdown runs out first.
	  public void winTimer() {
		  // onTick fires at start and about every 4 s, so both flags are checked near 0, 4, 8 and
		  // 12 s; cancel() after the jump to HomeScreen stops onFinish from running.
		  winCountdown = new CountDownTimer(16000, 4000){
			@TargetApi(9) 
			@Override
				public void onTick(long millisUntilFinished) {
					if(saveDone == 1 && picSaved == 1) {
						prDialog.dismiss();
						Log.i("sleepy", "as hell");
						Intent i = new Intent().setClass(YouWinBlackCard.this, HomeScreen.class);
   			   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	         i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
   	         YouWinBlackCard.this.startActivity(i);
   	         cancel();
					}
					
				}
			@Override
			public void onFinish() {
					 TimerTask failTask = new TimerTask() {              
			                @Override
			                public void run() {
			                	runOnUiThread(new Runnable()
			                	{            
			                	    public void run() 
			                	    {
			                	    	prDialog.dismiss();
												failAlert();
			                		
			                }         
			                	});
			                }     
			                	};
			                		// Runs failAlert delay ms after the 16 s countdown ends, about
			                		// 36 s after winTimer started.
			                		failTimer.schedule(failTask, delay);
					
				}
				
	  };
	  winCountdown.start();
	  }
	  
	  
	 
}
