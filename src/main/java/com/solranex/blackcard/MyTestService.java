/*
 * Records the outcome of a challenge or a defense and tells the rest of the app about it; the
 * intent's "foo" extra ("r" or "s") picks the side, and the stored "ctoggle" or "dtoggle" value
 * picks the outcome. Each case writes a status string to default SharedPreferences, sends a local
 * broadcast on ACTION and posts a notification that opens SplashScreen. In the lost-card case
 * these steps wait for the game save to succeed. Most cases also mark a Parse Game with a
 * WinorLose code and a token count through saveEventually, using the static Globals.challenge1 or
 * Globals.defend1 when set, and otherwise looking the game up in the background and caching it
 * there. onHandleIntent runs on the IntentService worker thread, and the Parse callbacks may run
 * after it has returned.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class MyTestService extends IntentService {
    
	
    /**
     * Action of the local broadcast sent in the handled cases; each carries resultCode RESULT_OK
     * and a resultValue telling challenge from defense.
     */
    public static final String ACTION = "com.solranex.blackcard.MyTestService";
    /**
     * Context kept for the Parse callbacks, where this names the anonymous callback rather than
     * the service; set to the service in onHandleIntent.
     */
    Context con;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Public static copies of the stored "ctoggle" and "dtoggle" values, reloaded from preferences
     * on each intent; 1 and 2 (and 3 for defense) pick an outcome, any other value does nothing.
     */
    public static int challengeToggle=0,defenseToggle=0;
    Boolean gameinProcess;
    public static String discriminant;
	        /**
	         * counter1 (1) is the resultValue of challenge broadcasts and counter2 (2) that of
	         * defense broadcasts, so a receiver can tell the two apart.
	         */
	        int counter,counter1=1,counter2=2;
	        ParseInstallation parseInstallation;
	    	ParseUser cUser;
	    
	    public MyTestService() {
	        // The string passed to super names the worker thread IntentService runs onHandleIntent
	        // on.
	        super("test-service");
	    }
	
	    
	    @Override
	    protected void onHandleIntent(Intent intent) {
	    	// The intent must carry a "foo" extra: with none, discriminant is null and the calls
	    	// below that use it throw. "r" selects the challenge branch, "s" the defense branch,
	    	// and any other string only runs the setup steps.
	    	discriminant=intent.getStringExtra("foo");
	    	Log.i("isthiscalled","shaggy");
	        Log.i("stepford",discriminant);
	        Toast.makeText(this, "service starting1", Toast.LENGTH_SHORT).show();
	        // With readAgain false, defaults from R.xml.preferences are applied only if they were
	        // not applied before, so stored values are kept.
	        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
	         pref =  PreferenceManager.getDefaultSharedPreferences(this);
	         con=this;
	         // When false and Globals.challenge1 is null, no game is updated, but the status,
	         // broadcast and notification still happen.
	         gameinProcess=pref.getBoolean("yourscoregame1", false);
	         cUser=ParseUser.getCurrentUser();
	       
	        
	 	   challengeToggle=pref.getInt("ctoggle", 0);
	 	   defenseToggle=pref.getInt("dtoggle", 0);
	 	
	 	     if(discriminant.equals("r")) {
	 		   // ctoggle 1 is a won challenge, marked WinorLose 2 and dTokens 2; unlike a loss, a
	 		   // win leaves "dtoggle" and "dfinal" untouched.
	 		   if(challengeToggle == 1){
	 			   editor = pref.edit();
	 			   editor.putString("phone456", getResources().getString(R.string.win));
	 			   editor.commit();
	 			   Log.i("bikes234","here2");
	 			   if(Globals.challenge1==null){
	 				  if(gameinProcess){
	 					  ParseQuery<ParseObject> query = ParseQuery.getQuery("Game");
	 					  // The fetched object serves only to confirm that the id stored under
	 					  // "game1oBiD" resolves; the update goes to a new pointer made from the
	 					  // same id, which becomes the cached Globals.challenge1. A failed lookup
	 					  // is only logged.
	 					  query.getInBackground(pref.getString("game1oBiD","rrr"), new GetCallback<ParseObject>() {
	 						  @Override
	 						  public void done(ParseObject object, ParseException e) {
	 							  if(e==null){	
	 								 Globals.challenge1 = (Game) ParseObject.createWithoutData("Game",pref.getString("game1oBiD", "rrr"));
		 	    				     Globals.challenge1.put("WinorLose",2);
		 	      				  Globals.challenge1.put("dTokens", 2);
		 	      				Globals.challenge1.saveEventually();
		 	      			      	} else {Log.i("PRODUCT",e.toString());}
	 						  }
	 					  }); 
	 				  } 
	 			   } else {  
	 				   Globals.challenge1.put("WinorLose",2);
	 				   Globals.challenge1.put("dTokens", 2);
	 				   Globals.challenge1.saveEventually();
	 			   }
	 			   
	 			  // Sent at once, without waiting for the background lookup or save to finish.
	 			  Intent in = new Intent(ACTION);
	 			  Log.i("trains09","here5");
	 	            in.putExtra("resultCode", Activity.RESULT_OK);
	 	            in.putExtra("resultValue", counter1);
	 	            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
	 			   
	 			   Intent i5 = new Intent();
	 			   i5.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 			   i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			   PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i5, 0);
	 			   NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 			   NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	 			   builder.setContentTitle("Challenge Won!");
	 			   builder.setContentText(getResources().getString(R.string.win));
	 			   builder.setSmallIcon(R.drawable.icon_50);
	 			   builder.setAutoCancel(true);
	 			   builder.setContentIntent(contentIntent);
	 			   notificationManager.notify("MyTag2", 56120 , builder.build());
	 		   } else if(challengeToggle==2){
	 			  // ctoggle 2 is a lost challenge; besides the status it clears "dtoggle" and
	 			  // "dfinal".
	 			  editor = pref.edit();
	 			  editor.putString("phone456", getResources().getString(R.string.lose));
	 			  editor.putInt("dtoggle", 0);
	 			  editor.putInt("dfinal", 0);
	 			  editor.commit();
	 			  Log.i("bikes","here");
	 			 
	 			 // Same lookup and pointer handling as for a win; only the WinorLose code differs.
	 			 if(Globals.challenge1==null){
	 				  if(gameinProcess){
	 					  ParseQuery<ParseObject> query = ParseQuery.getQuery("Game");
	 					  query.getInBackground(pref.getString("game1oBiD","rrr"), new GetCallback<ParseObject>() {
	 						  @Override
	 						  public void done(ParseObject object, ParseException e) {
	 							  if(e==null){	
	 								 Globals.challenge1 = (Game) ParseObject.createWithoutData("Game",pref.getString("game1oBiD", "rrr"));
		 	    				     // A lost challenge is a defended card: WinorLose 3.
		 	    				     Globals.challenge1.put("WinorLose",3);
		 	      				  Globals.challenge1.put("dTokens", 2);
		 	      				Globals.challenge1.saveEventually();
		 	      			      	} else {Log.i("PRODUCT",e.toString());}
	 						  }
	 					  }); 
	 				  } 
	 			   } else {  
	 				   Globals.challenge1.put("WinorLose",3);
	 				   Globals.challenge1.put("dTokens", 2);
	 				   Globals.challenge1.saveEventually();
	 			   }
	 			 Intent in = new Intent(ACTION);
	 			  Log.i("trains","here");
	 	            in.putExtra("resultCode", Activity.RESULT_OK);
	 	            in.putExtra("resultValue", counter1);
	 	            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
	 	            
	 			  Intent i5 = new Intent();
	 			   i5.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 			   i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			   PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i5, 0);
	 			   NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 			   NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	 			   builder.setContentTitle("Challenge Lost");
	 			   builder.setContentText(getResources().getString(R.string.lose));
	 			   builder.setSmallIcon(R.drawable.icon_50);
	 			   builder.setAutoCancel(true);
	 			   builder.setContentIntent(contentIntent);
	 			   notificationManager.notify("MyTag3", 99522 , builder.build());
	 		   }
	 	     }
	 	     if(discriminant.equals("s")) {    
	 	 	   //defend mode
	 	 	   if(defenseToggle==1){  
	 		   //challenge as lost - card deactivated - must reactivate
	 	      	  if(Globals.defend1==null){
	 	  			   // Resolves the game in two fetches: the current installation, then the Game
	 	  			   // its "gLink" pointer names. The update goes to a new pointer built from
	 	  			   // that game's objectId, which is cached in Globals.defend1.
	 	  			   parseInstallation=ParseInstallation.getCurrentInstallation();
	 	     			  parseInstallation.fetchInBackground(new GetCallback<ParseObject>() {
	 	     				  public void done(ParseObject object, ParseException e) {
	 	     					  // A failed fetch (of the installation or of the game) or a missing
	 	     					  // link skips the whole update, and nothing is broadcast or shown.
	 	     					  if(e == null && object.get("gLink")!=null){
	 	     						  ParseObject tempobj = (ParseObject)object.get("gLink");
	 	 	         					tempobj.fetchInBackground(new GetCallback<ParseObject>(){
	 	 	         						public void done(ParseObject object, ParseException e){
	 	 	         							// A failed game fetch is logged and ends the chain,
	 	 	         							// so Globals.defend1 stays null and a later intent
	 	 	         							// tries the lookup again.
	 	 	         							if(e!=null){Log.i("Parseerror",e.toString()); return;}
	 	 	         							Globals.defend1=(Game) ParseObject.createWithoutData("Game",object.getObjectId());
	 	 	         							Globals.defend1.put("WinorLose",2);
	 	 	         							Globals.defend1.put("dTokens", 1);
	 	 	         							 // The status, toggle reset, broadcast and
	 	 	         							 // notification run only in this callback and only on
	 	 	         							 // success; saveEventually can hold the save until
	 	 	         							 // the network is available, so they may come much
	 	 	         							 // later.
	 	 	         							 Globals.defend1.saveEventually(new SaveCallback(){
	 	 	         								 public void done(ParseException e){
	 	 	         									 if(e==null){
	 	 	         										 editor = pref.edit();
	 	 	         									 editor.putString("phone789", getResources().getString(R.string.lostcard));
	 	 	         									editor.putInt("dtoggle", 0);
	 	 	         									 editor.putInt("dfinal", 0);
	 	 	         									 editor.commit();
	 	 	         									 
	 	 	         									Log.i("bikeslost","here");
	 	 	         								 Intent in = new Intent(ACTION);
	 	 	         								  Log.i("trains","here");
	 	 	         						            in.putExtra("resultCode", Activity.RESULT_OK);
	 	 	         						            in.putExtra("resultValue", counter2);
	 	 	         						            // con stands in for the service here, since this
	 	 	         						            // inside the nested callbacks is not the service.
	 	 	         						            LocalBroadcastManager.getInstance(con).sendBroadcast(in);
	 	 	         						            
	 	 	         								   Intent i2 = new Intent();
	 	 	         								   i2.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 	 	         				 			   i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	 	         								   PendingIntent contentIntent = PendingIntent.getActivity(con, 0, i2, 0);
	 	 	         								   NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
	 	 	         								   NotificationCompat.Builder builder = new NotificationCompat.Builder(con);
	 	 	         								   builder.setContentTitle("Black Card Lost!");
	 	 	         								   builder.setContentText(getResources().getString(R.string.lostcard));
	 	 	         								   builder.setSmallIcon(R.drawable.icon_50);
	 	 	         								   builder.setAutoCancel(true);
	 	 	         								   builder.setContentIntent(contentIntent);
	 	 	         								   notificationManager.notify("MyTag7", 70045 , builder.build());
	 	 	         									 }	else {Log.i("Parseerror",e.toString());}
	 	 	         								 
	 	 	         								 
	 	 	         							 }
	 	 	         						  });
	 	 	         					}
	 	 	         				  });
	 	     						  
	 	     					  }
	 	     				  }
	 	     			  });
	 	   	 		 
	 	   	 	   } else {   Globals.defend1.put("WinorLose",2);
	 	   	 		// With a cached game the same lost-card update (WinorLose 2, dTokens 1) is
	 	   	 		// applied directly, and the follow-up steps again wait for a successful save.
	 	   	 		Globals.defend1.put("dTokens", 1);
	 	   	 	     Globals.defend1.saveEventually(new SaveCallback(){
	 					 public void done(ParseException e){
	 						 if(e==null){
	 							 editor = pref.edit();
	 						 editor.putString("phone789", getResources().getString(R.string.lostcard));
	 						editor.putInt("dtoggle", 0);
	 						 editor.putInt("dfinal", 0);
	 						editor.commit();
	 						 
	 						Log.i("bikeslost","here");
	 					 Intent in = new Intent(ACTION);
	 					  Log.i("trains","here");
	 			            in.putExtra("resultCode", Activity.RESULT_OK);
	 			            in.putExtra("resultValue", counter2);
	 			            LocalBroadcastManager.getInstance(con).sendBroadcast(in);
	 			            
	 					   Intent i2 = new Intent();
	 					   i2.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 	 			   i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 					   PendingIntent contentIntent = PendingIntent.getActivity(con, 0, i2, 0);
	 					   NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
	 					   NotificationCompat.Builder builder = new NotificationCompat.Builder(con);
	 					   builder.setContentTitle("Black Card Lost!");
	 					   builder.setContentText(getResources().getString(R.string.lostcard));
	 					   builder.setSmallIcon(R.drawable.icon_50);
	 					   builder.setAutoCancel(true);
	 					   builder.setContentIntent(contentIntent);
	 					   notificationManager.notify("MyTag7", 70045 , builder.build());
	 						 }else {Log.i("Parseerror",e.toString());}
	 					 }
	 				 });}
	 	 	   }
	 	 	   else if(defenseToggle==2){   
	 	 		  // dtoggle 2 is a defended card: the status and toggle reset are committed before
	 	 		  // the game update, which sets cTokens rather than dTokens.
	 	 		  editor = pref.edit();
	 				  editor.putString("phone789", getResources().getString(R.string.defended));
	 				  editor.putInt("dtoggle", 0);
	 	 			  editor.putInt("dfinal", 0);
	 				  editor.commit();
	 				  Log.i("bikes","here");
	 				  if(Globals.defend1==null){
	 					  // As for a lost card, the game is found through this installation's "gLink".
	 					  ParseInstallation.getCurrentInstallation().fetchInBackground(new GetCallback<ParseObject>() {
	 						  public void done(ParseObject object, ParseException e) {
	 							  if(e == null && object.get("gLink")!=null){
	 								  // Here the gLink object itself is cached and updated, with
	 								  // no second fetch; a failed fetch or missing link skips only
	 								  // the server update, because the broadcast and notification
	 								  // below do not wait for it.
	 								  Globals.defend1=(Game) object.get("gLink");
	 								  Globals.defend1.put("WinorLose",3);
	 								  Globals.defend1.put("cTokens", 1);
	 								  Globals.defend1.saveEventually();
	 							  }
	 						  }
	 					  });
	 				  } else {
	 				  Globals.defend1.put("WinorLose",3);
	 				  Globals.defend1.put("cTokens", 1);
	 				  Globals.defend1.saveEventually();
	 				  }
	 				  
	 	 		   Intent in = new Intent(ACTION);
	 	 		  Log.i("trains","here");
	 	            in.putExtra("resultCode", Activity.RESULT_OK);
	 	            in.putExtra("resultValue", counter2);
	 	            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
	 	            
	 				   Intent i5 = new Intent();
	 				   i5.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 				   i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 				   PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i5, 0);
	 				   NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 				   NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	 				   builder.setContentTitle("Card Defended!");
	 				   builder.setContentText(getResources().getString(R.string.defended));
	 				   builder.setSmallIcon(R.drawable.icon_50);
	 				   builder.setAutoCancel(true);
	 				   builder.setContentIntent(contentIntent);
	 				   notificationManager.notify("MyTag6", 48732 , builder.build());
	 			   } else if(defenseToggle==3){   
	 			   // dtoggle 3 means no threat: the card comes back, "acceptgame1" is set to 1,
	 			   // and the current user's Inset and bcStatus are reset to 0 instead of any game
	 			   // being updated.
	 			   editor = pref.edit();
	 		  			  editor.putString("phone789", getResources().getString(R.string.nothreat));
	 		  			  editor.putInt("dtoggle", 0);
	 		 			  editor.putInt("dfinal", 0);
	 		 			  editor.putInt("acceptgame1", 1);
	 		 				  editor.commit();
	 		  			 Log.i("bikes909","here");
	 			  	      Globals.bcstatus=0;
	 			  	      // cUser comes from ParseUser.getCurrentUser, which is null when no user
	 			  	      // is logged in, so this case needs a logged-in user.
	 			  	      cUser.put("Inset", 0);
	 			  	      cUser.put("bcStatus", 0);
	 			  	      cUser.saveEventually(new SaveCallback(){
	 	 			  	     public void done(ParseException e){
	 	 			  	    	if(e==null){
	 	 			  	    		Log.i("your smarter","than you look");
	 	 			  	    	} else {Log.i("Something went 65",e.toString());}	 
	 	 			  	     }
	 	 			  	      });	
	 		  			  
	 		  			 Intent in = new Intent(ACTION);
	 		  			  Log.i("trains","here");
	 		  	            in.putExtra("resultCode", Activity.RESULT_OK);
	 		  	            in.putExtra("resultValue", counter2);
	 		  	            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
	 		  	            
	 		  			   Intent i5 = new Intent();
	 		  			   i5.setClassName("com.solranex.blackcard", "com.solranex.blackcard.SplashScreen");
	 		  			   i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 		  			   PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i5, 0);
	 		  			   NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	 		  			   NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	 		  			   builder.setContentTitle("Your Card is Back! ");
	 		  			   builder.setContentText(getResources().getString(R.string.returned));
	 		  			   builder.setSmallIcon(R.drawable.icon_50);
	 		  			   builder.setAutoCancel(true);
	 		  			   builder.setContentIntent(contentIntent);
	 		  			   // Shares tag MyTag6 and id 48732 with the defended notification, so
	 		  			   // whichever is posted later replaces the other.
	 		  			   notificationManager.notify("MyTag6", 48732 , builder.build());
	 			   }
	 	     }
	    }
	
	}
