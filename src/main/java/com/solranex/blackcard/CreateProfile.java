package com.solranex.blackcard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.main.PollFish;

import java.util.Timer;

/**
 * Offers Pollfish surveys; completing enough of them gives back a lost Black Card, with the count
 * kept in the "bcexception" preference.
 */
public class CreateProfile extends Activity {
	ParseQuery<ParseObject> query = ParseQuery.getQuery("User");
	ParseUser currentUser = ParseUser.getCurrentUser();
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context mContext;
	ProgressDialog pDialog;
	String libbar;
	TextView[] tv = new TextView[4];
	String[] answers = new String[4];
	int surveysLeft;
	int bcexception;
	Button btnsellAll;
	Button btnsellAll2;
	TextView tvsellAll;
	TextView tvsellAll2;
	ParseUser usert;
	PollFish.ParamsBuilder paramsBuilder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_profile);
		mContext = this;
		usert = ParseUser.getCurrentUser();
		
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
	    // A missing key is read as 3, so three surveys are needed the first time.
	    bcexception = pref.getInt("bcexception", 3);
	    Log.i("madness", Integer.toString(bcexception));
		if (bcexception == 3){
			surveysLeft = 3;
			Log.i("hozier","here");
		}
		if (bcexception == 2){
			surveysLeft = 2;
		}
		if (bcexception == 1){
			surveysLeft = 1;
		} 
		if (bcexception == 0){
			surveysLeft = 0;
		} 
		// Any negative stored value is shown as 0 remaining.
		if (bcexception < 1){
			surveysLeft = 0;
		}
		paramsBuilder = new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
		.pollfishSurveyNotAvailableListener(new PollfishSurveyNotAvailableListener() {
				
		@Override public void onPollfishSurveyNotAvailable() {
		Toast.makeText(mContext, "Survey Incomplete, no prize will be awarded at this time.", Toast.LENGTH_SHORT).show();
	    Intent i = new Intent().setClass(CreateProfile.this, HomeScreen.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    startActivity(i);
	    finish();
		} })
		  .pollfishSurveyCompletedListener(new PollfishSurveyCompletedListener() {
		
				@Override 
				public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
					// The steps count down 3 to 2 to 1. After the last survey the status goes back
					// to 0 and the counter resets to 3 for next time.
					if (bcexception == 3){
						surveysLeft = 2;
						Toast.makeText(mContext, "You have:"+surveysLeft+"surveys to complete before reissuance of Black Card.", Toast.LENGTH_LONG).show();
						editor.putInt("bcexception", surveysLeft);		
					} 
					if (bcexception == 2){
						surveysLeft = 1;
						Toast.makeText(mContext, "You have:"+surveysLeft+"surveys to complete before reissuance of Black Card.", Toast.LENGTH_LONG).show();
						editor.putInt("bcexception", surveysLeft);		
					} 
					if (bcexception == 1){
						surveysLeft = 3;
						// bcStatus 0 is written to the user row and also kept in Globals.bcstatus.
						Globals.bcstatus = 0;
						Toast.makeText(mContext, "Congratulations, you now have your Black Card back.", Toast.LENGTH_LONG).show();
						usert.put("bcStatus", Globals.bcstatus);
					    usert.saveEventually();
						editor.putInt("bcexception", surveysLeft);		

					} 
					// A stored value of 0 or below only changes the displayed count; nothing is
					// written to preferences.
					if (bcexception < 1){
						surveysLeft = 3;
					}
					// A single commit covers whichever counter branch ran.
					editor.commit();		
					Intent i = new Intent().setClass(CreateProfile.this, HomeScreen.class);
				    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    startActivity(i);
				    finish();
				} })
				.pollfishClosedListener(new PollfishClosedListener() {
				@Override public void onPollfishClosed() {
					Intent i = new Intent().setClass(CreateProfile.this, HomeScreen.class);
				    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    startActivity(i);
				    finish();
				} }).build();
				
				// The prompt dialog is built after paramsBuilder, so the Start button relies on
				// Pollfish being set up in onResume.
				surveyAlert();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_create_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void surveyAlert() {
		final Dialog alert = new Dialog(this);
		new Timer();
		alert.setContentView(R.layout.activity_survey_prize);
		tvsellAll = (TextView) alert.findViewById(R.id.textView15);
		tvsellAll2 = (TextView) alert.findViewById(R.id.textView16);
		tvsellAll2.setText("At this time, we would like to invite you to participate in a brief, completing three surveys in this section will allow you to retrieve your Black Card, if you lost it. So far you need to complete this many surveys to receive a new card:");
		// Shows the remaining survey count worked out from bcexception in onCreate.
		tvsellAll.setText(Integer.toString(surveysLeft));
		btnsellAll2 = (Button) alert.findViewById(R.id.button5);
		btnsellAll = (Button) alert.findViewById(R.id.button4);
		btnsellAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                PollFish.show();
                alert.dismiss();
				}
				
		});
		// The decline button opens HomeScreen without calling finish, so this activity stays on
		// the back stack.
		btnsellAll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent().setClass(CreateProfile.this, HomeScreen.class);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    startActivity(i);
				}
				
		});
		alert.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pollfish is set up again on every resume and then hidden until the user picks the Start
		// button.
		PollFish.initWith(this, paramsBuilder);
		PollFish.hide();
	}
}
