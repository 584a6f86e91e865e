/*
 * Runs a two-reel slot screen that picks a question style and a subject, and on the finish tap
 * loads a question list from a Parse Cloud function and opens the quiz. onClick posts
 * downScrollTask and secondScrollTask on Handlers. Each step rolls a ViewFlipper back one child
 * with an animation whose duration keeps growing, so the reels slow down. The first reel settles
 * only after the second has stopped; it then reads both resting indices, writes a summary and
 * builds the finish button's listener. Preference flags read in onCreate append extra subject
 * slices to the second reel, and the branch blocks test those flags together with the indices.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * All reel state lives in fields shared by the Runnables and methods below. The reel tasks touch
 * views directly, so they depend on being posted from the main thread. Each spin recomputes the
 * counts and factors, but the flippers keep their displayed child between spins, so each spin
 * starts where the previous one stopped.
 */
public class SlotChoice extends Activity{
	
private GestureDetector mDetector ;
/**
 * First reel. Its resting child index becomes x, which picks the style the summaries name: 0
 * trivial, 1 innovative, 2 word association.
 */
private ViewFlipper mViewFlipper;
/**
 * Second reel. Its resting child index becomes y, which picks the subject. The branches treat
 * children 0 to 2 as politics, sports and music, and the slices appended in onCreate come after
 * them.
 */
private ViewFlipper mViewFlipper2;
/**
 * Threshold for both reels. The first reel stops once mCount drops below it and the second once
 * mCount2 reaches it, so a larger value means fewer steps.
 */
int stopCount;


	static SharedPreferences.Editor editor;
	/**
	 * Static, so every instance of this activity shares it. onCreate assigns it and reads the
	 * three slice flags from it.
	 */
	static SharedPreferences pref;
	
	/**
	 * Set by onClick and cleared when the first reel settles, by upScrollTask when its count runs
	 * out, or by the catch in onClick. While it is true, onClick returns at once.
	 */
	private boolean mAnimating;
	//
	int upSpeedBase;
	/**
	 * Both bases are drawn at random in onCreate. onClick divides fixed totals by them, so a
	 * larger base gives a reel fewer steps.
	 */
	int secondSpeedBase;
	//
	private int mCount;
	private int mCount2;
	/**
	 * Growth per step for the first reel. It is also the first delay, because onClick sets mSpeed
	 * to it before posting.
	 */
	private int mFactor;
	private int mFactor2;
	/**
	 * Serves twice in each step: down() uses it as the animation duration, and downScrollTask uses
	 * it as the delay before the next step. Each step is therefore scheduled to start as the
	 * previous animation ends.
	 */
	private int mSpeed;
	private int mSpeed2;
	//
	Random random;
	/**
	 * choice and choice2 come from the launching intent's slotchoice and slice extras and go to
	 * the quiz unchanged as activegame and slice. numofspins mirrors Globals.spins, the number of
	 * extra spins left.
	 */
	int choice,choice2,numofspins;
	/**
	 * This activity as a Context, used to build and start the quiz Intents inside the anonymous
	 * callbacks.
	 */
	Context con;
	Button spinbutton;
	//restrictedimg is the category (movies)
	//restrictedimg2 is the category (olympics)
	ImageView spinagain,restrictedimg, restrictedimg2;
	/**
	 * Alpha fade on the spin-again image. onCreate configures and starts it only when spins
	 * remain; it is cancelled during each spin and restarted when the first reel settles.
	 */
	Animation animation;
	TextView spincount;
	/**
	 * Hidden until a spin settles. It gets the listener that the branches build for that spin's
	 * resting pair.
	 */
	Button finishbutton;
	/**
	 * The description of the first object a cloud function returns, written in the callback just
	 * before it goes into the quiz Intent.
	 */
	String capture;
	String descriphold;
	/**
	 * Created once in onCreate. It is shown on each finish tap and dismissed either on success or
	 * by cloudFailed.
	 */
	ProgressDialog cloudProgress;
	/**
	 * Replaced by whichever branch matches the resting pair. When no branch matches, it keeps the
	 * listener from the previous spin, or null before the first spin.
	 */
	OnClickListener finishListener;
	/**
	 * Fetched in onCreate. onClickSpin writes the remaining spins to its Spins field.
	 */
	ParseUser currentUser;
		
		/**
		 * Each flag is 1 when its slice is active. The flags come from preferences in onCreate.
		 * The branches below test the exact 0/1 pattern of all three. The final block takes the
		 * language slice alone or with both other slices.
		 */
		int choice3,choice4,choice5;
		
		//These hold which extra slices are active
		//choice5 adds the language slice
		//choice3 adds the science slice
		//choice4 adds the geography slice
		

	private Runnable upScrollTask = new Runnable() {
		// Steps the first reel once through scrollUp and reschedules itself after mSpeed until the
		// count runs out. It neither waits for the second reel nor reads a result; it only clears
		// mAnimating at the end.
		public void run() {
			
			scrollUp();
			
			// scrollUp decrements before this test, so a run that starts with mCount at m makes
			// exactly m steps when m is at least 1.
			if (mCount < 1) {
				mAnimating = false;
			} else {
				// A Handler created with no arguments posts to the current thread's Looper. When
				// it is created on the main thread, the next step also runs there, where the
				// flipper may be changed.
				Handler h = new Handler();
				h.postDelayed(upScrollTask, mSpeed);
			}
		}
	};
	
	
	/**
	 * Drives the first reel. Each run steps it once and reschedules with the growing mSpeed. Once
	 * mCount falls below stopCount and the second reel has stopped, it reads both reels and arms
	 * the finish button.
	 */
	private Runnable downScrollTask = new Runnable() {
		public void run() {
			// down() decrements mCount and lengthens mSpeed first, so the test below sees the
			// count after this step.
			down();
			if(numofspins!=0){
				// While spins remain the spin-again image blinks. Cancelling the blink on every
				// step keeps the image still during the spin, and it is restarted once the reel
				// settles.
				animation.cancel();
			}
			// Example: mCount starts at 30 and stopCount is 3. The reel then steps 28 times and
			// stops when mCount reaches 2, or steps on until the second reel has stopped.
			if (mCount < stopCount && mCount2 <= stopCount) {
				
				// Cleared before the branches run, so a new spin is accepted as soon as the result
				// shows.
				mAnimating = false;
				// Once the reel stops, the finish button replaces the spin button.
				finishbutton.setVisibility(View.VISIBLE);
				spinbutton.setVisibility(View.GONE);
				
				// determine which category slice was left on.
				int x = mViewFlipper.getDisplayedChild(); 
				// The second reel runs on its own timer and has stopped by now, so y is where it
				// rests.
				int y = mViewFlipper2.getDisplayedChild();
				
				//This section determines which summary of the chosen category is displayed according to
				//the slices the spin stopped on.
// This section is for the General category
				//NOTE: x and y's numerical value corresponds to the displayed child position in each ViewFlipper
				
				//Trivial Politics
				if(x==0&&y==0){
		
					// The slices are appended after children 0 to 2, so those indices mean the
					// same subject in every flag combination. That is why these three trivial
					// pairs need no flag check.
					TextView display = (TextView) findViewById(R.id.counter);
					display.setText("Trivial / Politics - Direct, blunt and pointed questions about politics and political history");
					
					// Only built here. The cloud call runs later, when the player taps the finish
					// button, so a spin costs no network request until then.
					finishListener = new OnClickListener() {
						        public void onClick(View v) {
						        	
						        	// Shown before the background call starts and dismissed in
						        	// done(): on success just before the quiz opens, on failure by
						        	// cloudFailed.
						        	cloudProgress.show();
									// Empty map, so the cloud function gets no parameters and its
									// name alone selects the question list.
									HashMap<String, Object> params = new HashMap<String, Object>();
									// done() receives the returned list with a null exception on
									// success, or a non-null exception on failure.
									ParseCloud.callFunctionInBackground("RPLimit", params, new FunctionCallback<List<ParseObject>>() {			
										@Override
										public void done(List<ParseObject> questions, ParseException e) {
											// On success the list is indexed without a size check,
											// so the quiz opens only if the function returns at
											// least one object.
											if (e == null) {
									    			Log.i("Cloud Test", "It should have worked");				    	
									    			// Only the first object's description is used. It
									    			// becomes the listchoice extra the quiz reads.
									    			capture=questions.get(0).getString("description");
									    			
									    			// Dismissed before the quiz starts, so the dialog is
									    			// not still up when the player comes back to this
									    			// screen.
									    			cloudProgress.dismiss();
									    			
									    			// con is this activity, so the quiz opens on top of
									    			// this screen in the same task.
									    			Intent i1 = new Intent (con,PictureQuizActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("listchoice",capture);
													// activegame and slice forward the extras this
													// screen was started with, unchanged.
													bundle.putInt("activegame", choice);
													bundle.putInt("slice", choice2);
													i1.putExtras(bundle);
													con.startActivity(i1);
									    		}else{
									    			// The player stays on this screen with the finish
									    			// button still visible and the same listener, so the
									    			// same request can be tried again.
									    			cloudFailed();
									    		}
											}	    		
										});

						        	
						        }
						    };
					
					
				}
				//Trivial Sports
				else if(x==0&&y==1){
					
					// Same flow as the trivial politics listener; only the summary and the cloud
					// function name differ. A change to how the quiz is started has to be repeated
					// in every branch.
					TextView display = (TextView) findViewById(R.id.counter);
				    display.setText("Trivial / Sports - A true mental test of endurance. Do you think you have your sports facts dow?.  Show me what you got.");
					
					finishListener = new OnClickListener() {
						        public void onClick(View v) {
						        	
						        	cloudProgress.show();
									HashMap<String, Object> params = new HashMap<String, Object>();
									// The cloud function name is the only input to the request, so
									// picking the subject and style is entirely the job of the
									// branch that builds this listener.
									ParseCloud.callFunctionInBackground("RSLimit", params, new FunctionCallback<List<ParseObject>>() {			
										@Override
										public void done(List<ParseObject> questions, ParseException e) {
											if (e == null) {
									    			Log.i("Cloud Test", "It should have worked");				    	
									    			capture=questions.get(0).getString("description");
									    			
									    			cloudProgress.dismiss();
									    			
									    			Intent i1 = new Intent (con,PictureQuizActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("listchoice",capture);
													bundle.putInt("activegame", choice);
													bundle.putInt("slice", choice2);
													i1.putExtras(bundle);
													con.startActivity(i1);
									    		}else{
									    			cloudFailed();
									    		}
											}	    		
										});

						        	
						        }
						    };
				}
				//Trivial Music
				else if(x==0&&y==2){
					
					// Child 2 is the last base child. Any slice appended in onCreate comes right
					// after it, starting at y 3.
					TextView display = (TextView) findViewById(R.id.counter);
					display.setText("Trivial / Music - Direct, unabashed questions about the music of our times.  Think you got what it takes?");
					
					finishListener = new OnClickListener() {
						        public void onClick(View v) {
						        	
						        	cloudProgress.show();
									HashMap<String, Object> params = new HashMap<String, Object>();
									ParseCloud.callFunctionInBackground("RMLimit", params, new FunctionCallback<List<ParseObject>>() {			
										@Override
										public void done(List<ParseObject> questions, ParseException e) {
											if (e == null) {
									    			Log.i("Cloud Test", "It should have worked");				    	
									    			capture=questions.get(0).getString("description");
									    			
									    			cloudProgress.dismiss();
									    			
									    			Intent i1 = new Intent (con,PictureQuizActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("listchoice",capture);
													bundle.putInt("activegame", choice);
													bundle.putInt("slice", choice2);
													i1.putExtras(bundle);
													con.startActivity(i1);
									    		}else{
									    			cloudFailed();
									    		}
											}	    		
										});

						        	
						        }
						    };
					
				
				}
				
//This section is for the language and geography slices being active.  It determines which subcategory
				//was spun via x&y coordinates.
				
				if (choice4==1 && choice5==1 && choice3==0){
					
					//Innovative Language Questions
					if(x==1&&y==3){
						// With language and geography on and science off, onCreate appends
						// language before geography, so language sits at y 3.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// The same function name appears in every block where
										// language is at y 3 and x is 1, even though the
										// surrounding flag tests differ.
										ParseCloud.callFunctionInBackground("ILingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					
					//Word Association Language Questions
					else if(x==2&&y==3){
						// x 2 is the word association style. It is paired here with the language
						// slice at y 3.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					//Trivial Language Questions
					else if(x==0&&y==3){
						// Like the general trivial branches, x 0 means the trivial style; only the
						// subject comes from the appended slice.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
					}
					
					
					// This block's y 4 branches are labelled Geography and call the Geo functions.
					// Geography, the other active slice, sits at y 4 in this combination.
					if(x==1&&y==4){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("IGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					//Word Association Geo Questions
					else if(x==2&&y==4){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					else if(x==0&&y==4){
						TextView display = (TextView) findViewById(R.id.counter);
					    // The summary text is shown at once, while the questions themselves load
					    // only when the finish button is tapped.
					    display.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
				}
				
				
				
				
				
				
//This section is for the language and science slices being active.  It determines which subcategory
				//was spun via x&y coordinates.
				if (choice3==1 && choice5==1 && choice4==0){
					
					//Innovative Language Questions
					if(x==1&&y==3){
						// With language and science on and geography off, language is appended
						// first at y 3 and science next at y 4.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// Each block builds its own listener even when the
										// function name matches another block's, so the two copies
										// must be kept in step by hand.
										ParseCloud.callFunctionInBackground("ILingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
												}else{
										    			cloudFailed();
												}
										    		
												}	    		
											});

							        	
							        }
							    };
					
					}
					
					//Word Association Language Questions
					else if(x==2&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					//Trivial Language Questions
					else if(x==0&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
					}
					
					//Innovative Science Questions
					if(x==1&&y==4){
						// Science is at y 4 here because onCreate appended language ahead of it.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// Starts a separate if chain from the language pairs
										// above. Those tested y 3 and these test y 4, so only one
										// pair in this block can match.
										ParseCloud.callFunctionInBackground("ISciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
									    				cloudProgress.dismiss();
									    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
									    				cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					//Word Association Science Questions
					else if(x==2&&y==4){
						// word association paired with science at y 4, in the combination without
						// geography.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					//Trivial Science Questions
					else if(x==0&&y==4){
						// Trivial style on science at y 4; the listener asks for the trivial
						// science list.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
					
					
				}
				
				
//This section is for the science and geography slices being active without the language slice.
				//It determines which subcategory was spun via x&y coordinates.				
				if (choice4==1 && choice5==0 && choice3==1){
					
					//Innovative Science Questions
					if(x==1&&y==3){
						// Without language, setFlipperContentSci runs before setFlipperContentGeo,
						// so science takes y 3 and geography y 4.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// The same function serves innovative science whether
										// science lands at y 3 or y 4; only the index it sits at
										// depends on the flags.
										ParseCloud.callFunctionInBackground("ISciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					
					//Word Association Science Questions
					else if(x==2&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					//Trivial Science Questions
					else if(x==0&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
					}
					
					//Innovative Geography Questions
					if(x==1&&y==4){
						// Geography follows science at y 4 in this combination.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("IGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
					}
					
					//Word Association Geography Questions
					else if(x==2&&y==4){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					
					//Trivial Geography Questions
					else if(x==0&&y==4){
						// Trivial style on geography at y 4, in the combination with science but
						// not language.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
				}
				
				
//Only the geography slice is active.								
				if (choice4==1 && choice5==0 && choice3==0) {
					
					//Geography Questions
					if(x==1&&y==3){
						// Only geography was appended, so it sits alone at y 3. The if/else-if
						// chain that starts here also holds the science-only and language blocks,
						// and their flag tests exclude one another.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Geography - Put your thinking cap on and dust off that old Atlas.  These questions are all about location, location, location.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("IGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
					else if (x==2&&y==3){
						// Word association with geography, reached when geography is the only
						// appended slice.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					else if (x==0&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
						// This summary differs from the geography-alone summaries in the other
						// blocks; each branch writes its own text.
						display.setText("Trivial / Geography) - Direct, unabashed questions about Geography.  Its all about Location, Location, Location");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
					
//Only the science slice is active.
					
				}else if (choice3==1 && choice5==0 && choice4==0) {
					
					//Trivial Science Questions
					if (x==0&&y==3){
						// Science alone is appended, so it sits at y 3. Its three pairs are
						// separate if statements, but each tests a different x, so at most one of
						// them matches.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Science - Direct, unabashed questions about black contributions to the sciences.  Think you got what it takes?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
					
					//Innovative Science Questions
					
					if (x==1&&y==3){
					// Innovative science in the science-only combination, still at y 3.
					TextView display = (TextView) findViewById(R.id.counter);
					display.setText("Innovative / Science - Put your thinking cap on and dust off that old erlenmeyer flask.  We're taking you back to chemistry class.");
					
					finishListener = new OnClickListener() {
						        public void onClick(View v) {
						        	
						        	cloudProgress.show();
									HashMap<String, Object> params = new HashMap<String, Object>();
									ParseCloud.callFunctionInBackground("ISciLimit", params, new FunctionCallback<List<ParseObject>>() {			
										@Override
										public void done(List<ParseObject> questions, ParseException e) {
											if (e == null) {
									    			Log.i("Cloud Test", "It should have worked");				    	
									    			capture=questions.get(0).getString("description");
									    			
									    			cloudProgress.dismiss();
									    			
									    			Intent i1 = new Intent (con,PictureQuizActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("listchoice",capture);
													bundle.putInt("activegame", choice);
													bundle.putInt("slice", choice2);
													i1.putExtras(bundle);
													con.startActivity(i1);
									    		}else{
									    			cloudFailed();
									    		}
											}	    		
										});

						        	
						        }
						    };

					}
					
					// A plain if after the two pairs above. x 2 differs from both, so only one of
					// the three pairs can set the listener.
					if (x==2&&y==3){
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}
					}else if (choice5==1 && choice3==choice4) {
		

					
//The language slice alone, or all three slices.  It determines which subcategory was spun via x&y coordinates
						
					//Innovative Language Questions
					if(x==1&&y==3){
						// When all three flags are 1, the appended slices sit at y 3, 4 and 5 in
						// the order language, science, geography. With language alone, only the
						// language slice follows the base children.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Language(Lingo) - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// Same function as the innovative language branches in the
										// two-slice blocks. Language is always appended first, so
										// it is always at y 3.
										ParseCloud.callFunctionInBackground("ILingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}else if (x==2&&y==3){
						// Word association on language at y 3, in this last flag block.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Language(Lingo) - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
						
					}else if (x==0&&y==3){
						// Trivial style on language at y 3, in this last flag block.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Language(Lingo) - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RLingLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
						
					}
					
					// When all three slices are on, science is at y 4, right after language. This
					// starts a separate chain from the y 3 pairs.
					if(x==1&&y==4){
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Science - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// Asks for the innovative science list, the same one the
										// other blocks use when science sits at y 3 or y 4.
										ParseCloud.callFunctionInBackground("ISciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}else if (x==2&&y==4){
						// Word association with science at y 4, when all three slices are on.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Science - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});
						        }
						    };
						
						
					}else if (x==0&&y==4){
						// Trivial style with science at y 4, when all three slices are on.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Science - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RSciLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
					
					
					//Innovative Geography Questions (General)
					if(x==1&&y==5){
						// Geography is appended last in onCreate, so it sits at y 5 when all three
						// slices are on.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Geography - Put your thinking cap on and dust off that old dictionary.  We're taking you back to grammar school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										// Asks for the innovative geography list, the same one the
										// other blocks use when geography sits at y 3 or y 4.
										ParseCloud.callFunctionInBackground("IGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					else if (x==2&&y==5){
						// Word association with geography at y 5.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Geography - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});
						        }
						    };
						
						
					}
					else if (x==0&&y==5){
						// Trivial style with geography at y 5.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Trivial / Geography - Direct, unabashed questions about black contributions our lexicon.  Take that Webster?");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("RGeoLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					}
				}
					//Innovative Questions (Politics)
					if(x==1&&y==0){
						// Outside every flag check, like the trivial block above, because y 0 to 2
						// name the same subjects in every combination. Together with that block it
						// covers all nine pairs of the three styles and three base subjects.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Innovative / Politics - We've turned politics on its head and brought it to your device.  Try our questions if you dare.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("IPLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					
					//Innovative Questions (Sports)
					else if(x==1&&y==1){
						// Innovative style with the sports slice at y 1.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Innovative / Sports - Warning, attempting these sports questions will absolutely blow your mind.  Do not attempt them at home.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("ISLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					
					}
					
					//Innovative Questions (Music)
					else if(x==1&&y==2){
						// Innovative style with the music slice at y 2, the last base child.
						TextView display = (TextView) findViewById(R.id.counter);
					    display.setText("Innovative / Music - Put your thinking cap on and dust off that old guitar.  We're taking you back to omusic school.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("IMLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					
					//Word Association Questions (Politics)
					if (x==2&&y==0){
						// Starts a new if chain after the innovative pairs. Those require x 1 and
						// these x 2, so only one of the two chains can match.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Politics - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WPLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
				
					//Word Association Questions (Sports)
					else if(x==2&&y==1){
						// Word association with sports at y 1.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Sports - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WSLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					}
					else if (x==2&&y==2){
						// Word association with music at y 2.
						TextView display = (TextView) findViewById(R.id.counter);
						display.setText("Word Association / Music - Pick the answer that best relates to the four words or phrases in the queston box.");
						
						finishListener = new OnClickListener() {
							        public void onClick(View v) {
							        	
							        	cloudProgress.show();
										HashMap<String, Object> params = new HashMap<String, Object>();
										ParseCloud.callFunctionInBackground("WMLimit", params, new FunctionCallback<List<ParseObject>>() {			
											@Override
											public void done(List<ParseObject> questions, ParseException e) {
												if (e == null) {
										    			Log.i("Cloud Test", "It should have worked");				    	
										    			capture=questions.get(0).getString("description");
										    			
										    			cloudProgress.dismiss();
										    			
										    			Intent i1 = new Intent (con,PictureQuizActivity.class);
														Bundle bundle = new Bundle();
														bundle.putString("listchoice",capture);
														bundle.putInt("activegame", choice);
														bundle.putInt("slice", choice2);
														i1.putExtras(bundle);
														con.startActivity(i1);
										    		}else{
										    			cloudFailed();
										    		}
												}	    		
											});

							        	
							        }
							    };
					
					
					}

				// Set after every branch has run, so the branch that matched this spin's pair
				// decides the listener. This runs in the same pass that made the button visible.
				finishbutton.setOnClickListener(finishListener);
				
								
				// Restarts the blink cancelled during the spin. It is skipped at zero spins, so
				// the blink stays off after onClickSpin has used the last spin.
				if(numofspins!=0){
				animation.start();
				}
				
			} else {
				Handler h = new Handler();
				// Not settled yet, so the next step is posted after the duration down() just
				// lengthened. The gaps widen and the reel visibly slows; if this reel's own count
				// is already low, it keeps stepping until the second reel stops.
				h.postDelayed(downScrollTask, mSpeed);
			}
		}
	};
	
	/**
	 * Drives the second reel on its own mSpeed2 timer. It stops when mCount2 reaches stopCount or
	 * below. The first reel keeps stepping until this one has stopped.
	 */
	private Runnable secondScrollTask = new Runnable() {
		// Runs only the second reel. It never touches mAnimating or the result, which are left to
		// downScrollTask.
		public void run() {
			
			// down2() decrements mCount2 first, so the test sees the count after this step.
			down2();
			
			// Uses <=, the same test downScrollTask applies to mCount2, so once this stops the
			// first reel's wait is over. With mCount2 at 20 and stopCount 3, this reel makes 17
			// steps and rests with mCount2 at 3.
			if (mCount2<=stopCount) {
				// mAnimating stays set: the first reel clears it once it settles after this one.
			} else {
				Handler h = new Handler();
				// Reposts with its own mSpeed2, so the two reels run on independent timers and
				// usually finish at different times.
				h.postDelayed(secondScrollTask, mSpeed2);
			}
		}
	};

	
	/**
	 * Builds the screen, fills the second reel according to the slice flags and draws the random
	 * spin parameters once. The reels do not start here; onClick starts them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slot_choice);
		con = this;
	
		mViewFlipper = (ViewFlipper)this.findViewById(R.id.view_flipper);
		mViewFlipper2 = (ViewFlipper)this.findViewById(R.id.view_flipper2);
		
		// With readAgain false, the defaults from R.xml.preferences are applied only if they have
		// not been applied before, so stored values are kept.
		PreferenceManager.setDefaultValues(con, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(con);
		
		restrictedimg = (ImageView)findViewById(R.id.movietest);
		restrictedimg2 = (ImageView)findViewById(R.id.olympictest);
		// Both images stay hidden on this screen.
		restrictedimg.setVisibility(View.GONE);
		restrictedimg2.setVisibility(View.GONE);

		
	spinbutton = (Button) findViewById(R.id.button1);
	finishbutton = (Button) findViewById(R.id.button2);
	spinagain = (ImageView)findViewById(R.id.secondspin);
	spincount = (TextView) findViewById(R.id.spinnumber);
	// Copied from the global count. onClickSpin writes the decremented value back to
	// Globals.spins.
	numofspins = Globals.spins;
	// Fades from opaque to invisible. The settings below turn it into an endless blink, but only
	// when spins remain.
	animation = new AlphaAnimation(1.0f, 0.0f);
	spincount.setText(Integer.toString(numofspins));
	
		Intent objIntent = getIntent();
		
		// A missing key reads as 0. The blocks test each flag against exactly 1 or 0, and the
		// content is added only on 1, so any other stored value matches no slice block.
		choice5 = pref.getInt("payview", 0);
		choice3 = pref.getInt("payview2", 0);
		choice4 = pref.getInt("payview3", 0);
		// Both extras default to 0 when missing. This screen only forwards them to the quiz.
		choice = objIntent.getIntExtra("slotchoice", 0);
		choice2 = objIntent.getIntExtra("slice", 0);   
		
    	currentUser = ParseUser.getCurrentUser();
     	
     	Log.i("sliceinslot",Integer.toString(choice2));
     	
     	// The finish button has no listener until a spin settles, so hiding it here keeps it from
     	// being tapped before then.
     	finishbutton.setVisibility(View.GONE); //hides the finish button until a spin finishes.
     	
		// The call order, language then science then geography, fixes each appended slice's y
		// index. Reordering these calls changes which index every flag block in downScrollTask has
		// to test.
		if(choice5==1){
			setFlipperContent();
		}
		if(choice3==1){
			setFlipperContentSci();
		}
		if(choice4==1){
			setFlipperContentGeo();
		}

		 // Only when spins remain: half-second fades that reverse forever make the spin-again
		 // image blink. Otherwise the animation is never started, and the numofspins checks in
		 // downScrollTask neither cancel nor start it.
		 if (numofspins > 0){
     			
     	       	animation.setDuration(500);
     			animation.setInterpolator(new LinearInterpolator());
     			animation.setRepeatCount(Animation.INFINITE);
     			animation.setRepeatMode(Animation.REVERSE);
     			spinagain.startAnimation(animation);
     		    }
		
		
		mAnimating = false;

		random = new Random();
		// One value from 1 to 6 holds for every spin of this activity instance. With stopCount 6
		// and a first-reel count of 13, the first reel stops after 8 steps if the second reel is
		// already done.
		stopCount = random.nextInt(6) + 1; 
		// Ranges 200 to 449 and 251 to 550. onClick divides 6000 and 5200 by them, which gives 13
		// to 30 first-reel steps and 9 to 20 second-reel steps before stopCount takes its share.
		upSpeedBase = random.nextInt(250) + 200;
		secondSpeedBase = random.nextInt(300) + 251;
		// One dialog is created and reused for every finish tap.
		cloudProgress = new ProgressDialog(this);
		
		// onClick recomputes all four before posting any step, so these zeros matter only before
		// the first spin.
		mCount = 0;
		mCount2=0;
		mSpeed = 0;
		mSpeed2=0;
	}

	/**
	 * Moves the first reel back one child like down() does, but the new view enters from below and
	 * the old one leaves upward. It also counts down mCount and grows mSpeed, which upScrollTask
	 * uses to stop and to space its steps.
	 */
	private void scrollUp() {
		// control direction and decrement counter (used to stop scrolling at desired start)
		mCount--;
		
		// each step lasts longer than the previous one
		mSpeed += mFactor;
		
		// animation for ViewFlipper to bring the new view in from the bottom
		Animation inFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,  0.0f
				);
		// The accelerating curve makes each step start slowly and end fast. Its duration is the
		// mSpeed just grown above.
		inFromBottom.setInterpolator(new AccelerateInterpolator());
		inFromBottom.setDuration(mSpeed);

		// animation for ViewFlipper to move current view up and off screen
		Animation outToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f
				);
		outToTop.setInterpolator(new AccelerateInterpolator());
		outToTop.setDuration(mSpeed);

		// set animation and show previous view
		mViewFlipper.clearAnimation();
		// The new animations are set before the child changes, because the flipper plays its in
		// and out animations at the moment the displayed child switches.
		mViewFlipper.setInAnimation(inFromBottom);
		mViewFlipper.setOutAnimation(outToTop);
		
		// Wraps from child 0 straight to child 2 rather than to the last child, so this reel only
		// visits indices 0 to 2.
		if(mViewFlipper.getDisplayedChild()==0){
			mViewFlipper.setDisplayedChild(2);
		}else{
		mViewFlipper.showPrevious();
		}
	}

	/**
	 * Steps the first reel for downScrollTask: the count drops by one and the duration grows by
	 * mFactor. The current view slides down and out while the previous child drops in from the
	 * top.
	 */
	private void down(){
		// control direction and decrement counter (used to stop scrolling at desired start)
				mCount--;
					
				// each step lasts longer than the previous one
				mSpeed += mFactor;	
					
				// animation for ViewFlipper to move current view down and off screen
				Animation outToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f
				);
				outToBottom.setInterpolator(new AccelerateInterpolator());
				outToBottom.setDuration(mSpeed);

				//animation for ViewFlipper to bring the new view in from the top
				Animation inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
				inFromTop.setInterpolator(new AccelerateInterpolator());
				inFromTop.setDuration(mSpeed);
				// set animation and show previous view
				mViewFlipper.clearAnimation();
				mViewFlipper.setInAnimation(inFromTop);
				mViewFlipper.setOutAnimation(outToBottom);
				
				// The same three-index cycle as scrollUp: 0 jumps to 2, and any other index steps
				// back one.
				if(mViewFlipper.getDisplayedChild()==0){
					mViewFlipper.setDisplayedChild(2);
					Log.i("executefast","reached");
				}else{			
				mViewFlipper.showPrevious();
				Log.i("executefast2","reached");
				}
				
			}
	
	/**
	 * Handles the spin-again image. It spends one extra spin and brings the spin button back, so
	 * the shown result holds only until the next spin settles.
	 */
	public void onClickSpin(View view){
		
		// With no spins left, only a toast appears; this path never takes the count below zero.
		if(numofspins == 0){
			Toast.makeText(getBaseContext(),"No spins available...Try purchasing them from the storefront.",Toast.LENGTH_SHORT).show();
			
		}else{
		
		numofspins--;
		spincount.setText(Integer.toString(numofspins));
		// Stops the blink as the last spin is used. downScrollTask then skips restarting it
		// because numofspins is 0.
		if(numofspins==0){
			animation.cancel();
		}
		Globals.spins = numofspins;
		// Stores the new count on the Parse user. saveEventually keeps the change and sends it
		// when the network allows, so the local count changes at once either way.
		currentUser.put("Spins", numofspins);
        currentUser.saveEventually(); 
		
		Toast.makeText(getBaseContext(),"Extra Spin Button Used...Try Your Luck Again",Toast.LENGTH_SHORT).show();

		// Hides the finish button, so the previous result's listener cannot be tapped, and brings
		// back the spin button.
		finishbutton.setVisibility(View.GONE);
		spinbutton.setVisibility(View.VISIBLE);
		
		}
		
	}
	// A failed cloud call closes the progress dialog and tells the player, so the finish button can be tapped again.
	private void cloudFailed(){
		cloudProgress.dismiss();
		Toast.makeText(getBaseContext(),"Could not load the questions...Check your connection and try again.",Toast.LENGTH_SHORT).show();
	}
	
	//Scrolls the second flipper one slice
	private void down2(){
		// control direction and decrement counter (used to stop scrolling at desired start)
				mCount2--;
					
				// each step lasts longer than the previous one
				mSpeed2 += mFactor2;
					
				// animation for ViewFlipper to move current view down and off screen
				Animation outToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f
				);
				outToBottom.setInterpolator(new AccelerateInterpolator());
				outToBottom.setDuration(mSpeed2);

				//animation for ViewFlipper to bring the new view in from the top
				Animation inFromTop = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
				);
				inFromTop.setInterpolator(new AccelerateInterpolator());
				inFromTop.setDuration(mSpeed2);
				// set animation and show previous view
				mViewFlipper2.clearAnimation();
				mViewFlipper2.setInAnimation(inFromTop);
				mViewFlipper2.setOutAnimation(outToBottom);
				
				// From child 1 this moves to child 0, the same move showPrevious would make. From
				// child 0, showPrevious wraps to the last child, so the appended slices are
				// reached.
				if(mViewFlipper2.getDisplayedChild()==1){
					mViewFlipper2.setDisplayedChild(0);
					Log.i("excute1","reached");
				}else{			
				mViewFlipper2.showPrevious();
				Log.i("execute2","reached2");
				}
				
			}
	
	
	/**
	 * Starts a spin. It computes the step counts and growth factors from the bases drawn in
	 * onCreate and posts the first step of each reel.
	 */
	public void onClick(View view) {
		try {
			// A tap during a running spin is ignored, so only one pair of step tasks runs at a
			// time.
			if (mAnimating) {
				return;
			}
		
			// mark as animating
			mAnimating = true;

			// initial settings. count = how many pics to scroll past, calculation is desired divided by speed (bigger number equals longer scroll)
			mCount = Math.abs(6000)/upSpeedBase;
			// Integer division. A secondSpeedBase of 260 gives 5200 / 260 = 20 second-reel steps,
			// and a first base of 200 gives 6000 / 200 = 30 first-reel steps.
			mCount2 = Math.abs(5200)/secondSpeedBase;
			// factor = how much each step's duration grows, calculated as required scroll speed divided by count
			mFactor = 300/mCount;
			// Dividing 300 by the count makes the last step's duration come out near 300 ms.
			// Thirty steps give mFactor 10, so first-reel durations run 20, 30, 40 ms. Twenty
			// steps give mFactor2 15, so second-reel durations run 30, 45, 60 ms.
			mFactor2 = 300/mCount2;
			// start animations
			mSpeed = mFactor;
			// The first delay equals one growth step; each task's first run then adds another step
			// to it.
			mSpeed2 = mFactor2;
			Handler h = new Handler();
			Handler h2 = new Handler();
			// Both reels start together, each on its own Handler and delay. secondScrollTask
			// decides when the second reel stops, and downScrollTask waits for that before reading
			// the result.
			h.postDelayed(downScrollTask, mSpeed);
			h2.postDelayed(secondScrollTask, mSpeed2);
			
		}catch (ArithmeticException e) {
			// Reached only on division by zero, which needs a count of 0. With the ranges drawn in
			// onCreate, the counts are at least 13 and 9.
			mAnimating = false;
		
		
		}
	}

	
	/**
	 * Replaces the default back action with a confirmation dialog. super is not called, so
	 * pressing back alone never closes this screen.
	 */
	@Override 
	public void onBackPressed(){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // Not cancelable, so neither back nor a tap outside closes the dialog; the player must
	    // choose Yes or No.
	    builder.setMessage("Are you sure you want to Quit?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   // If a HomeScreen is already in the task, CLEAR_TOP with SINGLE_TOP
	                   // finishes the activities above it, this one included, and hands the intent
	                   // to that instance instead of creating a new one.
	                   Intent i = new Intent().setClass(SlotChoice.this, HomeScreen.class);
	        			   i.addFlags(Intent .FLAG_ACTIVITY_CLEAR_TOP);
	        			   i.addFlags(Intent .FLAG_ACTIVITY_SINGLE_TOP);
	        			   startActivity(i);
	        			}
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
}
	
	/**
	 * Inflates the language slice and appends it to the second reel. addView puts it after the
	 * existing children, which is why onCreate calls this first so language gets the lowest
	 * appended index.
	 */
	private void setFlipperContent(){
		LayoutInflater flipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's root layout_ attributes are dropped and the
		// flipper applies its own default layout params when the view is added.
		View languageLayout = flipperInflater.inflate(R.layout.languagelayout, null);
		Log.i("werks","ornot"); 
		mViewFlipper2.addView(languageLayout);
	}
	/**
	 * Called last in onCreate, so geography always gets the highest appended index among the
	 * active slices.
	 */
	private void setFlipperContentGeo(){
		LayoutInflater flipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View geoLayout = flipperInflater.inflate(R.layout.geolayout, null);
		Log.i("werks","ornot"); 
		mViewFlipper2.addView(geoLayout);
	}
	/**
	 * Called between the language and geography calls in onCreate, so science sits after language
	 * and before geography when they are on.
	 */
	private void setFlipperContentSci(){
		LayoutInflater flipperInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View scienceLayout = flipperInflater.inflate(R.layout.sciencelayout, null);
		Log.i("werks","ornot"); 
		mViewFlipper2.addView(scienceLayout);
	}
	
	
}
