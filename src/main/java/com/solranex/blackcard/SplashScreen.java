/*
 * Runs the startup screen: it links this device's Parse installation to the logged-in user, caches
 * shared images and the profile picture, and works out the status of the player's challenge game
 * and defense game from stored preferences and server objects. Connector123 writes the challenge
 * status into preferences and sets metaone. Defendor132 writes the defense status and sets
 * metatwo. The installation check sets metathree. startActTimer checks these three flags every 4
 * seconds and opens HomeScreen when all are 1; if its 16 seconds run out, a connection warning
 * follows 20 seconds later. Startup fetches run while StringsNThings.maindestroy is 1; onResume
 * then sets it to 2, and each later resume clears metaone and metatwo and repeats the game checks.
 */
package com.solranex.blackcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {

  private ImageView splashImage;
  public static CountDownTimer vmTimer;
  ParseUser currentUser;
  ParseInstallation parseInstallation;
  /**
   * Display size in pixels, stored statically by onCreate so other code can read it.
   */
  public static int screenWidth, screenHeight;
  public static CountDownTimer startActTimer;
  SharedPreferences pref;
  SharedPreferences.Editor editor;
  /**
   * Milliseconds between the countdown's end and the connection warning toast, so the toast
   * appears about 36 s after a 16 s countdown starts.
   */
  protected long Delay = 20000;
  Timer warningTimer, sye;
  String metavalue1, metavalue2, game1ID, defense1ID, capture, pup, installId;
  /**
   * Readiness flags, each 0 until its source finishes: metaone for the challenge game, metatwo for
   * the defense game, metathree for the installation link.
   */
  int metaone, metatwo, metathree;
  /**
   * Read from the preference yourscoregame1 in onCreate and onResume; it decides whether the
   * stored challenge game is fetched.
   */
  Boolean gameinProcess;
  boolean defenseinProcess;
  /**
   * rebootkey copies StringsNThings.maindestroy: 1 runs the startup fetches in onCreate, 2 runs
   * the refresh in onResume. accept1 comes from acceptgame1 and picks the defense branch in
   * Defendor132.
   */
  int randomint, rebootkey, finalctog, finaldtog, accept1, tokenvalue, metavalue3;
  private List<String> categoryList;
  ParseQuery<ParseObject> query2;
  /**
   * Static slots for the three images of the ImageHold object, replaced by a new empty array on
   * each onCreate.
   */
  public static ParseFile[] im1;
  Globals OVERSEER;
  StringsNThings wordsmith;

  /**
   * The activity itself, used as the Context for the dialog, resources and alarm scheduling.
   */
  Context con = this;
  private ProgressDialog pDialog;

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    
    pDialog = new ProgressDialog(con);
    im1 = new ParseFile[3];
    Random rand = new Random(); 
    OVERSEER = new Globals (SplashScreen.this);
    wordsmith = new StringsNThings();
    // Only the first creation in a process builds startActTimer below, the one user of this timer.
    if (wordsmith.maindestroy == 1) warningTimer = new Timer();
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    pref = PreferenceManager.getDefaultSharedPreferences(this);
    editor = pref.edit();
    metaone = 0;
    metatwo = 0;
    metathree = 0;

    Display localDisplay = getWindowManager().getDefaultDisplay();
    screenWidth = localDisplay.getWidth();
    screenHeight = localDisplay.getHeight();
  
    gameinProcess = pref.getBoolean("yourscoregame1", false);
    defenseinProcess = pref.getBoolean("defensescoregame1", false);
    // The first creation in a process sees 1 here, because only onResume sets the static flag to
    // 2.
    rebootkey=wordsmith.maindestroy;
    Log.i("reboot", Integer.toString(rebootkey));
    game1ID = pref.getString("game1oBiD", "rrr");
    // A value from 1 to 5 inclusive.
    randomint = rand.nextInt(5)+1;
    parseInstallation = ParseInstallation.getCurrentInstallation();
    // An installation without a user field gets the current user's object id and waits for its
    // save to mark metathree; one that already has the field is ready at once.
    if ((parseInstallation.get("user"))==null){
    	Log.i("empty", "field");
    	// Assumes a user is logged in, since getCurrentUser returns null otherwise.
    	parseInstallation.put("user", ParseUser.getCurrentUser().getObjectId());
    }
    else{
    	metathree=1;
    }
	// Read before the save completes, so a new installation has no id yet; the save callback reads
	// it again and stores it with the user.
	installId = parseInstallation.getObjectId();
	// On success the installation has an object id, which is copied onto the user and saved, and
	// metathree is set; on failure only a log entry is written.
	parseInstallation.saveInBackground(new SaveCallback(){
		  public void done(ParseException e) {
			    if (e==null){
			    	installId = parseInstallation.getObjectId();
			    	// currentUser is assigned later in onCreate; this relies on the callback
			    	// running after that assignment.
			    	currentUser.put("installId", installId);
			    	currentUser.saveEventually();
			    	metathree = 1;
			    }
			    else{
			    	Log.i("failed", e.toString());
			    }
		  }
	});
	Log.i("peace", String.valueOf(installId));
	//image path
	query2 = ParseQuery.getQuery("ImageHold");
	// Loads one fixed ImageHold object and copies its image1 to image3 file fields into im1; on
	// failure the slots stay null.
	query2.getInBackground("jN1ozfCP9i", new GetCallback<ParseObject>() {
		@Override
		public void done(ParseObject object, ParseException e) {
			if (e==null){
			    im1[0] = (ParseFile) object.get("image1");
				im1[1] = (ParseFile) object.get("image2");
				im1[2] = (ParseFile) object.get("image3");	
				Log.i("here", "alwaysready");		
			}
		    else{
		    	Log.i("errors", e.toString()); 		    	
		    }
		}
	});
    Log.i("gameidishere", game1ID);
    currentUser = ParseUser.getCurrentUser();
    Log.i("objectstring", currentUser.toString());
    Log.i("matrix", "isreal");
    // Stored with the installation id read above, when it has one; saveEventually below sends it
    // along with any other pending changes.
    if (installId != null) currentUser.put("installId", installId);
    Globals.idUser = currentUser.getObjectId();	
        
    // The profile picture bytes are downloaded only while Globals.photoFileD is still null and the
    // user has a profilepic2 file, so once per process when a download succeeds.
    if (Globals.photoFileD==null){
	ParseFile profilePicFile = (ParseFile)currentUser.get("profilepic2");
	  if (profilePicFile!=null){
	  	profilePicFile.getDataInBackground(new GetDataCallback() {
		  public void done(byte[] data, ParseException e) {
	        if (e == null) {
		      Globals.photoFileD = data;
		     }         
	  	  }
	  	});
	  }
    }
    
    if (currentUser.getString("firstName") != null){
    	Globals.firstName = currentUser.getString("firstName");
    }
		// Sends the installId put above, if any; saveEventually retries the save when the network
		// comes back.
		currentUser.saveEventually();

    // Startup path, taken only on the first creation in a process.
    if (rebootkey==1){
      	    
    	   // Refreshes the installation from the server so its gLink pointer shows whether a
    	   // defense game exists.
    	   parseInstallation.fetchInBackground(new GetCallback<ParseObject>() {
    				public void done(ParseObject object, ParseException e) {
    					if (e == null) {
    					       OVERSEER.getAllTokens(currentUser);		
    					       // Reloads rebootkey from the maindestroy preference, defaulting to
    					       // 1; the static flag is not changed here.
    					       rebootkey=pref.getInt("maindestroy", 1);

    	    			// Without gLink the defense flag is stored false, so Defendor132 takes its
    	    			// last branch and writes the not-under-threat status.
    	    			if ((object.get("gLink"))==null){
           		    	    editor.putBoolean("defensescoregame1", false);
    	    				editor.commit();
    		    			defenseinProcess=pref.getBoolean("defensescoregame1", false);
    						Defendor132();    			
    	    				Log.i("situpstandup84", "here");
    	    			}
    	    			else{
    	    			  	// With gLink the flag is stored true and accept1 is read. The linked
    	    			  	// game is then fetched into Globals.defend1 before Defendor132 reads
    	    			  	// its Round and WinorLose.
    	    			  	editor.putBoolean("defensescoregame1", true);
    	    				editor.commit();
    	    			 	 defenseinProcess=pref.getBoolean("defensescoregame1", false);
    		    		   	 accept1=pref.getInt("acceptgame1", 1);
    					     Log.i("dscore", "truenow");
    						 ParseObject tempobj = (ParseObject) object.get("gLink");
    				   	     tempobj.fetchInBackground(new GetCallback<ParseObject>(){
    			      		 @Override
    		    			 public void done(ParseObject object, ParseException e) {
   		    			 // A failed fetch leaves the defense side not ready, so the timer's warning shows.
   		    			 if (e == null){
   		    			 Globals.defend1 = (Game) object;
    		    				Defendor132();
   		    			 }
      		    				}
    					     });						
    	    		     	}
    					}
    				}
    			});
    	    
    	    		    	// Created only on this path and held in a static field, so later
    	    		    	// instances start and cancel this same timer. onTick runs at start and
    	    		    	// then about every 4000 ms, which gives up to four checks in 16000 ms.
    	    		    	startActTimer = new CountDownTimer(16000, 4000) {
    	    					@TargetApi(9)
    	    		    	    public void onTick(long millisUntilFinished) {
    	    					// Starts HomeScreen on a tick only when all three readiness flags
    	    					// are 1, passing the listchoice and installId extras.
    	    					if (metaone==1 && metatwo==1 && metathree==1){ 		    		    							      	  
    	    						Intent mainIntent = new Intent().setClass(SplashScreen.this,
    	    							HomeScreen.class);
    	    						Bundle bundle = new Bundle();
    	    						bundle.putString("listchoice", capture);
    	    						bundle.putString("installId", installId);
    	    						mainIntent.putExtras(bundle);
    	    						startActivity(mainIntent);
    	    						}             		          
    	    			    }

    	    		    public void onFinish() {     						
    	    		    	// The warning waits Delay ms on the java.util.Timer thread.
    	    		    	// runOnUiThread is needed because the Toast must be shown from the
    	    		    	// main thread.
    	    		    	TimerTask tt = new TimerTask() {
    	    		    	    @Override
    	    		    	    public void run() {

    	    		    	    	runOnUiThread(new Runnable() {
    	    		    	            @Override
    	    		    	            public void run() {
    	    		    	                Toast.makeText(SplashScreen.this, "Something went wrong.  Check that you have an internet connection and try again.", Toast.LENGTH_LONG).show();  
    	    		    	                }
    	    		    	            });

    	    		    			}
    	    		    	      };
      		    		           // Runs only if the countdown reaches its end; onPause
      		    		           // cancelling it first keeps this from being scheduled.
      		    		           warningTimer.schedule(tt, Delay);
    	    		    }
    	    		};		

    	// A stored challenge game is fetched by the id under game1oBiD; without one the challenge
    	// status becomes newgame and metaone is set at once.
    	if (gameinProcess){
    	    		ParseQuery<ParseObject> query = ParseQuery.getQuery("Game");   
     					query.getInBackground(pref.getString("game1oBiD", "rrr"), new GetCallback<ParseObject>() {
    							@Override
    							
    							public void done(ParseObject object, ParseException e) {
    								if (e == null){ 
    									// challenge1 is set to a reference built from the stored
    									// id, not to the fetched object, and Connector123 reads
    									// Round and WinorLose from that reference.
    									Globals.challenge1 = (Game) ParseObject.createWithoutData("Game", pref.getString("game1oBiD", "rrr"));									
    									Connector123(Globals.challenge1);	   														
    								}
    								else{
    									Log.i("PRODUCT", e.toString());
    								}
    							}
    							});
    	    		}
    	    		else{
    	    			// Also stored in the static StringsNThings.metavalue1.
    	    			wordsmith.setMeta1(getResources().getString(R.string.newgame));
    	    			editor.putString("phone456", getResources().getString(R.string.newgame));
    	    			editor.commit();
    	    			metaone = 1;

    	    		}
    	    	}
    	    	Log.i("reached 45", "reached it");
  }
  /**
   * Cancels the static countdown, which stops both the further HomeScreen checks and the onFinish
   * warning.
   */
  public void cancelTheDamnTimer(){
			    startActTimer.cancel();
		    	}
  
/**
 * Maps the challenge game's Round, challengeAccept and WinorLose onto the phone456 status string.
 * The checks are separate ifs, so a later match overwrites an earlier status: round 3,
 * challengeAccept 3 and WinorLose 2 first write theirturn, then win when cfinal is not 1.
 */
public void Connector123(Game gameobject){
    // When cfinal is 1, the branches below skip their alarm and toggle changes but still set
    // metaone.
    finalctog=pref.getInt("cfinal", 0);
    Log.i("Reacheditall", "here");
	Log.i("challenge1", "updated successfully1");		
	int roundturn = gameobject.getInt("Round");

    int winorlose = gameobject.getInt("WinorLose");
   Log.i("round", Integer.toString(roundturn));
   Log.i("wintolose", Integer.toString(winorlose));

    if ((gameinProcess)){
	   	if (winorlose==0){
       Log.i("winorlost is 0", "here");
	   	}
	   	// Round 1 with challengeAccept 1 stores waiting and leaves the alarm alone.
	   	if ((gameobject.getInt("challengeAccept")==1) && (roundturn==1)){
	   	editor.putString("phone456", getResources().getString(R.string.waiting)); //waiting for response
	    editor.commit();
	    metaone = 1;
   		}
   // challengeAccept 2 in round 1 stores declined, clears ctoggle and cfinal and cancels the
   // alarm.
   if (((gameobject.getInt("challengeAccept") == 2) && (roundturn==1))){
   		if (finalctog!=1){
       		MyBroadcastReceiver.cancelAlarm(con);
       		editor.putString("phone456", con.getResources().getString(R.string.declined));
   			editor.putInt("ctoggle", 0);
   			editor.putInt("cfinal", 0);
   			editor.commit();
       		Log.i("finalctog", "here");

   		}
   		metaone = 1;
   		
      }	   		
   if (((roundturn==1) || (roundturn==3) || (roundturn==5)) && (gameobject.getInt("challengeAccept") == 3)){
   		editor.putString("phone456", getResources().getString(R.string.theirturn)); //their turn
   		editor.commit();
   		metaone = 1;
   }
   // In rounds 2 and 4 with challengeAccept 3, the alarm is cancelled and rescheduled, and ctoggle
   // 2 and cfinal 1 are stored, so the next call skips this work.
   if (((roundturn==2) || (roundturn==4)) && (gameobject.getInt("challengeAccept") == 3)){ 
   		if (finalctog!=1){
   			MyBroadcastReceiver.cancelAlarm(con);
   			editor.putString("phone456", con.getResources().getString(R.string.urturn)); //your turn
	    	editor.putInt("ctoggle", 2);
	    	editor.putInt("cfinal", 1);
  			editor.commit();
  			MyBroadcastReceiver.scheduleAlarm(con);
  		}
	    metaone = 1;
  }
	    
  // WinorLose 2 stores win and 3 stores lose; both cancel the alarm and zero ctoggle but leave
  // cfinal unchanged.
  if (winorlose == 2){
	 if (finalctog!=1){
		MyBroadcastReceiver.cancelAlarm(con);
		editor.putString("phone456", con.getResources().getString(R.string.win));
		editor.putInt("ctoggle", 0);
    	editor.commit();

	 }
	 metaone = 1;

  }
  if (winorlose == 3){
	  if (finalctog!=1){
		MyBroadcastReceiver.cancelAlarm(con);
		editor.putString("phone456", con.getResources().getString(R.string.lose));
		editor.putInt("ctoggle", 0);
    	editor.commit();
	  }
	  metaone = 1;
	 
}
    }
    else{
	    
	editor.putString("phone456", getResources().getString(R.string.newgame)); //newgame
	editor.commit();
	metaone = 1;
   	}
    }
    

/**
 * Maps the defense game onto phone789 and the dtoggle and dfinal preferences, using
 * defenseinProcess and accept1, which callers set first. With accept1 equal to 2 it reads
 * Globals.defend1, so that game must already have been fetched.
 */
public void Defendor132(){
    finaldtog=pref.getInt("dfinal", 0);
    Log.i("situpstandup2", "here");
        
    if ((defenseinProcess) && (accept1==2)){
   		int winorlose = Globals.defend1.getInt("WinorLose");
		int roundturn = Globals.defend1.getInt("Round");
		// Rounds 1, 3 and 5 set the static timer flags on every call; the alarm and status change
		// only when dfinal is not 1.
		if ((roundturn==1) || (roundturn==3) || (roundturn==5)){
			StringsNThings.startvmTimer=1;
		    StringsNThings.startDTimer=2;
		  	if (finaldtog!=1){
		  	   MyBroadcastReceiver.cancelAlarm2(con);
		  	   editor.putString("phone789", con.getResources().getString(R.string.urturn)); //your turn
	    		editor.putInt("dtoggle", 1);
	    		editor.putInt("dfinal", 1);
	    		editor.commit();    
	    		MyBroadcastReceiver.scheduleAlarm2(con); 
	    		Log.i("annalise", "here");
	    	}
	    	metatwo = 1;
		}
		   	
		if ((roundturn==2) || (roundturn==4)){
	    	editor.putString("phone789", getResources().getString(R.string.theirturn));//their turn
	    	editor.commit(); 
	    	metatwo = 1;
		}
		   	
		// A lost game also sets bcStatus to 1 on the user and in Globals.bcstatus.
		if (winorlose == 2){
	    	if (finaldtog!=1){
	    		MyBroadcastReceiver.cancelAlarm2(con);
	    		editor.putString("phone789", con.getResources().getString(R.string.lostcard)); //lostcard
	    		editor.putInt("dtoggle", 3);
	    		editor.putInt("dfinal", 1);
	    	    editor.commit();
	   			currentUser.put("bcStatus", 1);
	    		Globals.bcstatus=1;
	    		currentUser.saveEventually();
	    		MyBroadcastReceiver.scheduleAlarm2(con);
	    		Log.i("bakersdozen", "downbelow");
		    }
	    metatwo = 1;
		}
			   	
		// Defended updates the status but leaves dtoggle and dfinal unchanged.
		if (winorlose == 3){
	    	if (finaldtog!=1){
	    	   MyBroadcastReceiver.cancelAlarm2(con);
	    	   editor.putString("phone789", con.getResources().getString(R.string.defended)); //defended
	    	   editor.commit();  
	    	   
	    	}
	    metatwo = 1;
		}
   }
   else if((defenseinProcess) && (accept1==1)){  	
   			// With accept1 equal to 1, this stores defendnow, dtoggle 1 and dfinal 1 and schedules
   			// the second alarm, once per dfinal reset.
   			if (finaldtog!=1){
   				MyBroadcastReceiver.scheduleAlarm2(con);
	    		editor.putString("phone789", con.getResources().getString(R.string.defendnow)); //defend now
	   			editor.putInt("dtoggle", 1);
	   			editor.putInt("dfinal", 1);
	   			editor.commit();
	   			Log.i("finaldtog890", "here");
           	    metatwo = 1;
   			}
        }

   else{
        editor.putString("phone789", getResources().getString(R.string.nothreat)); //not under threat
        editor.commit();
   	    metatwo = 1;
	    }
    // Sets metatwo on every path, including the accept1 1 path that skipped its work because
    // dfinal was already 1.
    metatwo = 1;

    }


/**
 * Opens HomeScreen with this device's installation id, as the timer path does.
 */
public void onClick(View view) {   
		Intent mainIntent = new Intent().setClass(SplashScreen.this,
			HomeScreen.class);
	Bundle bundle = new Bundle();
		bundle.putString("listchoice", capture);
		bundle.putString("installId", installId);
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
}




@Override
public void onStart() {
		super.onStart();

}

@Override
public void onResume() {
    	super.onResume();
		// Re-links the installation to the user if the field is missing; unlike onCreate, this
		// save only sets metathree and does not copy the id onto the user.
		parseInstallation = ParseInstallation.getCurrentInstallation();
    	if ((parseInstallation.get("user"))==null){
    		Log.i("empty256", "field789");
    		parseInstallation.put("user", ParseUser.getCurrentUser().getObjectId());
    		installId = parseInstallation.getObjectId();
    		parseInstallation.saveInBackground(new SaveCallback(){
    			  public void done(ParseException e) {
    				    if (e==null){
    				    	metathree = 1;
    				    }
    				    else{
    				    	Log.i("failed", e.toString());
    				    }
    			  }
    		});
   	}
    	else{
    		metathree=1;
    		Log.i("quees", "mio");
    		
    	}
    	// Reloads the inputs of Connector123 and Defendor132 from preferences before any refresh
    	// runs.
    	rebootkey=wordsmith.maindestroy;
    	accept1=pref.getInt("acceptgame1", 1);   	
        gameinProcess = pref.getBoolean("yourscoregame1", false);
        defenseinProcess = pref.getBoolean("defensescoregame1", false);
        // Restarts the shared countdown from 16 s on every resume.
        startActTimer.start();


    	ParseUser.getCurrentUser();
    	if (currentUser.getString("firstName") != null){
    		Globals.firstName = currentUser.getString("firstName");
    	}
    	if (Globals.photoFileD==null){
            ParseFile profilePicFile = (ParseFile)currentUser.get("profilepic2");
          if (profilePicFile!=null){
  	  	profilePicFile.getDataInBackground(new GetDataCallback() {
  		
    		  public void done(byte[] data, ParseException e) {
    	        if (e == null) {
    		
    		 Globals.photoFileD = data;
    		}         
    	  	}
    	  	});
          }
    	}

    	Log.i("addnan", Globals.firstName); 	 
    	
    	
    	
    	
    	// The first resume after the first creation still sees 1, so this refresh runs only on
    	// resumes after it.
    	if (rebootkey == 2){
        // Clearing both game flags makes the countdown wait for the fresh checks below; metathree
        // is kept.
        metaone = 0;
        metatwo = 0;
    	    
    	query2 = ParseQuery.getQuery("ImageHold");
    		query2.getInBackground("jN1ozfCP9i", new GetCallback<ParseObject>() {
    			@Override
    			public void done(ParseObject object, ParseException e) {

    				if (e==null){
    					im1[0] = (ParseFile) object.get("image1");
    					im1[1] = (ParseFile) object.get("image2");
    					im1[2] = (ParseFile) object.get("image3");	
    					Log.i("here", "alwaysready");		

    				}
    				else{
    					Log.i("errors", e.toString()); 		    	
    				}
    			}
    		});

    		Log.i("pat sgat", "hello");
    		if (defenseinProcess && Globals.defend1 != null){
    		   	       // Without defend1 (the startup fetch failed), the else branch finds the game
    		   	       // through the installation's gLink.
    		   	       Globals.defend1.fetchInBackground(new GetCallback<ParseObject>() {
    		    			@Override
    		    		    public void done(ParseObject object, ParseException e) {
    				    		if (e == null){	    																		
    				    			// Pins the user to the local datastore before the tokens are
    				    			// reloaded.
    				    			currentUser.pinInBackground(); 
    							    OVERSEER.getAllTokens(currentUser);									
    				    			Defendor132();
    			    				Log.i("donald", "present");
    			    			}
 
    		    		    }
   		    			}); 
    		    		}
    		    		else{

    		    			Log.i("pat sagak", "here");
    		    			       // Same gLink handling as the startup path in onCreate.
    		    			       parseInstallation.fetchInBackground(new GetCallback<ParseObject>() {
    		    			    		@Override
    		    			    		public void done(ParseObject object, ParseException e) {	
    		    				   			if (e == null) {
    		    			    		       OVERSEER.getAllTokens(currentUser);									
    		    		    	    	    		if ((object.get("gLink"))==null){
    		    		    	    	    			editor.putBoolean("defensescoregame1", false);
    		    		    	    	    			editor.commit();
    		    		    	    	    			Log.i("hannah", "mofo");
    		    		    	    	    			defenseinProcess=pref.getBoolean("defensescoregame1", false);
    		    		     		    				Defendor132();
    		    		     		    				Log.i("situpstandup3", "here");
    		    		    	    	 			} 
    		    		    	    			else{
    		    		    	    	    		  	  editor.putBoolean("defensescoregame1", true);
    		    		    				  	          editor.commit();	    			    							    			    							    			    						
    		    		    	    	    			defenseinProcess=pref.getBoolean("defensescoregame1", false);
    		    		    	    	    			accept1=pref.getInt("acceptgame1", 1);
    		    		    			    			ParseObject tempobj = (ParseObject) object.get("gLink");
    		    		    			    			tempobj.fetchInBackground(new GetCallback<ParseObject>(){
    		    		    			    				@Override
    		    		    			    				public void done(ParseObject object, ParseException e){
    		    		    			    					if (e == null){
    		    		    			    					Globals.defend1 = (Game) object;
    		    		    			    					 Defendor132();
    		    		    			 	    		   	Log.i("forprez", "here");
    		    		    			    					}
    		    		    			    				}
    		    		    			    			});	
    		    		   		   				}	
    		    		   						}			 
    		    		    	    		}
    		    			   			});						  			 
}
        
    		// Refetches the challenge game before Connector123 recomputes its status.
    		if (gameinProcess){  

    	    	// Rebuilt from the stored id when the startup query failed and left challenge1 unset.
    	    	if (Globals.challenge1 == null) Globals.challenge1 = (Game) ParseObject.createWithoutData("Game", pref.getString("game1oBiD", "rrr"));
    	    	Globals.challenge1.fetchInBackground(new GetCallback<ParseObject>() {
    			@Override
    		    public void done(ParseObject object, ParseException e) {
    				if (e == null) {   					
    		   			 Log.i("rwethere", "yet");
    						Connector123(Globals.challenge1);
    				}
    		    }
    			});
   		}
    		else{
    			editor.putString("phone456", getResources().getString(R.string.newgame));
        		editor.commit();
        		metaone = 1;   			  			
    		}
    	}    
    	// From here on maindestroy is 2, so later onCreate calls skip the startup fetch and timer
    	// creation, and later resumes run the refresh.
    	wordsmith.maindestroy=2; 
    	rebootkey=wordsmith.maindestroy;
        
    
}
    

@Override
public void onPause() {
		super.onPause();
		// Stops the countdown so that no HomeScreen launch or warning comes from a splash that is
		// no longer in front.
		startActTimer.cancel();
		
	   
}
@Override
public void onDestroy() {
		super.onDestroy();
		Log.i("destroy", "called");
}
 }
