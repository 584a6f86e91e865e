package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Screen where the defending player accepts or declines a Black Card challenge, reading the game
 * linked from this device's Parse installation under "gLink".
 */
public class AcceptorNot extends Activity {
	int choice;
	Context con;
	Globals OVERSEER;
	String challengerName;
	String reason;
	Button acceptButton;
	Button declineButton;
	ParseInstallation parseInstall;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	ParseObject p;
	ParseFile photoFile;
	Bitmap bitmapA;
	Bitmap bitmapB;
	Bitmap imageScaled;
	Bitmap imageScaled2;
	ParseImageView dView;
	TextView username;
	TextView reasoning;
	ParseUser cUser;

	ProgressDialog pDialog;
	StringsNThings wordsmith;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acceptor_not);
		Intent who = getIntent();
		// Defaults to 0 when the launching intent carries no "activegame" extra.
		choice = who.getIntExtra("activegame", 0);
		wordsmith = new StringsNThings();
		OVERSEER = new Globals(this);
		cUser = ParseUser.getCurrentUser();
		username = (TextView) findViewById(R.id.textView32);
		reasoning = (TextView) findViewById(R.id.textView4);
		con = this;
		pDialog = new ProgressDialog(con);
		// The dialog stays up until the picture loads, the game shows without one, or a fetch fails.
		pDialog.show();
		      
		dView = (ParseImageView) findViewById(R.id.icon5);
		
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		parseInstall = ParseInstallation.getCurrentInstallation();
		acceptButton = (Button) findViewById(R.id.button);
		declineButton = (Button) findViewById(R.id.button2);
		Log.i("whatsgoingon", "here");
		parseInstall.fetchInBackground(new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					// The shared Globals.defend1 is overwritten on every fetch, so other screens
					// see whichever game was fetched last.
					Globals.defend1 = (Game)object.get("gLink");
					Globals.defend1.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

						@Override
						public void done(ParseObject object, ParseException e) {
							if (e != null) {
								Log.i("This has failed", "here");
								pDialog.dismiss();
								return;
							}
							challengerName = Globals.defend1.getString("nAmer");
							reason = Globals.defend1.getString("reason");
							photoFile = Globals.defend1.getParseFile("cPic");

							if (photoFile != null) {
								photoFile.getDataInBackground(new GetDataCallback() {
									@Override
									public void done(byte[] data, ParseException e) {
										if (e == null) {
											Log.i("ItemView12", "reached");
											dView.setParseFile(photoFile);
											dView.loadInBackground(new GetDataCallback() {
												@Override
												public void done(byte[] data, ParseException e) {
													// Name and reason are only shown once the picture
													// has loaded, so a failed picture download leaves
													// both fields blank.
													pDialog.dismiss();
													if (challengerName != null)
														username.setText(challengerName);
													if (reason != null)
														reasoning.setText("Reason For Taking Black Card:  "+reason);
												}
											});
										}
										else {
											pDialog.dismiss();
											Log.i("ItemView13", "reached");
										}
									}
								});
							}
							else {
								pDialog.dismiss();
								if (challengerName != null)
									username.setText(challengerName);
								if (reason != null)
									reasoning.setText("Reason For Taking Black Card:  "+reason);
							}
						}
					});
				}
				else {
					Log.i("This has failed", "here");
					pDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Accept handler: local flags are committed before the network round trip, so they stay set
	 * even if the server update fails.
	 */
	public void onClick1(View v) {
		editor = pref.edit();
		editor.putInt("acceptgame1", 2);
		editor.putBoolean("defensescoregame1", true);
		editor.commit();
		
		parseInstall.fetchInBackground(new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					   Globals.defend1 = (Game)object.get("gLink");
					   // challengeAccept 3 marks acceptance and dTokens records the current
					   // Globals.tokens for the defender.
					   Globals.defend1.put("challengeAccept", 3);
					   Globals.defend1.put("dTokens", Globals.tokens);
			        	// saveEventually may queue the write while offline; the callback, and with
			        	// it the move to SlotChoice, may then run later.
			        	Globals.defend1.saveEventually(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if (e == null) {
									editor = pref.edit();
									editor.putString("phone789", getResources().getString(R.string.urturn));
									editor.commit();
									Intent i = new Intent(con, SlotChoice.class);
									Bundle extras = new Bundle();
									// Opens SlotChoice with slotchoice 2 and slice 0.
									extras.putInt("slotchoice", 2);
									extras.putInt("slice", 0);
									i.putExtras(extras);
									con.startActivity(i);
								}
								else
									Log.i("wrong","here");
								
							}
			        		
			        	});
			         

				}
				else {
					Log.i("This has failed", "here");
				}
			}
    	});
		
	}
	
	/**
	 * Decline handler: clears the local accept flag and marks defense scoring false before
	 * contacting the server.
	 */
	public void onClick2(View v) {
		editor = pref.edit();
		editor.remove("acceptgame1");
		editor.putBoolean("defensescoregame1", false);
		editor.commit();
		
		parseInstall.fetchInBackground(new GetCallback<ParseObject>() {

			@Override
			public void done(ParseObject object, ParseException e) {
				if (e == null) {
					   ParseObject tempobj = (Game)object.get("gLink");
					   // challengeAccept 2 marks a declined challenge.
					   tempobj.put("challengeAccept", 2);
					   tempobj.saveEventually(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
							    // Clears HomeScreen's shared status text and cancels its second
							    // alarm before returning there.
							    HomeScreen.dView.setText("");
				            	MyBroadcastReceiver.cancelAlarm2(con);

				            	
								editor = pref.edit();
								editor.putString("phone789", getResources().getString(R.string.nothreat));
								editor.putInt("dtoggle", 0);
								editor.putInt("dfinal", 0);
								editor.commit();
								Log.i("closing","time");
								Intent i = new Intent().setClass(AcceptorNot.this, HomeScreen.class);
								// CLEAR_TOP with SINGLE_TOP reuses an existing HomeScreen and
								// drops the screens above it rather than stacking a new copy.
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);	
							}
							
						}
					   });
					   // The link is removed right after queuing the game save, without waiting
					   // for that save to finish.
					   object.remove("gLink");
			        	object.saveEventually();
			    	
				}
			}
    	});
		// Runs right away, not after the installation fetch, so "Inset" is reset even if the
		// decline never reaches the game.
		cUser.put("Inset", 0);
		cUser.saveEventually();
	}

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	  // Inflate the menu; this adds items to the action bar if it is present.
	  getMenuInflater().inflate(R.menu.menu_final_profile, menu);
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
}
