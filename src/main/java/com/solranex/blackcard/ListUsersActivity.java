/*
 * Shows the user list through UserFAdapter and makes a button blink while the "inboxnotice"
 * preference is 1. onResume reads that flag again, so when InboxFAdapter sets it to 0 on opening a
 * conversation, the blinking stops on return. A local broadcast receiver, registered in onCreate
 * and unregistered in onDestroy, shows a toast when the messaging service reports that it failed
 * to start. openConversation finds a user by first name and starts MessagingActivity.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ListUsersActivity extends Activity  {
	static SharedPreferences pref;
	static SharedPreferences.Editor editor;
	
	ListView usersListView;
	ArrayAdapter<String> namesArrayAdapter;
	ArrayList<String> names; 
	BroadcastReceiver receiver;
	 
	String currentUserId;
	UserFAdapter mainAdapter;
	ProgressDialog progressDialog;
	Context con;
	Button btn;
	int inboxNotice;

	Animation animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_users);
		
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		inboxNotice = pref.getInt("inboxnotice", 0);
		
		animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE);
        
        btn = (Button) findViewById(R.id.buttonblink);
        // onCreate starts the blink here only if the flag is 1; onResume, which runs after it,
        // starts or clears the blink again from the flag.
        if (inboxNotice == 1) {
        btn.startAnimation(animation);
        }

		usersListView = (ListView) findViewById(R.id.usersListView);
		
		

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// If the "success" extra is missing, it counts as false, so such a broadcast also
				// shows the failure toast.
				Boolean success = intent.getBooleanExtra("success", false);
				if (!success) {
					Toast.makeText(getApplicationContext(),
							"Messaging service failed to start",
							Toast.LENGTH_LONG).show();
				}				
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.solranex.blackcard.ListUsersActivity"));

		// A user must already be logged in before this activity starts; the object id is read from
		// the current user without a null check.
		currentUserId = ParseUser.getCurrentUser()
				.getObjectId();

		
		names = new ArrayList<String>();
		con = this;
		mainAdapter = new UserFAdapter(this, 2);
		
		usersListView.setAdapter(mainAdapter);
		
		
	}
	
	/**
	 * pos must be a valid index into names.
	 */
	public void openConversation(final ArrayList<String> names, int pos) {
	      
	    	  ParseQuery<ParseUser> query = ParseUser.getQuery();
	    	  
	    	  // Several users can share a first name; the callback takes the first one returned.
	    	  query.whereEqualTo("firstName", names.get(pos));
	    	  query.findInBackground(new FindCallback<ParseUser>() {
	    	    public void done(List<ParseUser> user, ParseException e) {
	    	        if (e == null && !user.isEmpty()) {
	    	        	Intent i = new Intent(con, MessagingActivity.class);
	    	        	
	           			 i.putExtra("RECIPIENT_ID", user.get(0).getObjectId());
	           			 
	           			 i.putExtra("NAME_ID", user.get(0).getString("firstName"));
	           			 
	           			con.startActivity(i); 
	    	        	
	    	          	
	    	        }
	    	        else {
	    	        	 Toast.makeText(getApplicationContext(), "Error finding that user", Toast.LENGTH_SHORT).show();
	    	        	 
	    	        }
	    	      }
	    	    });
	    	    
	    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is read again on each resume so that changes made on other screens show up when
		// the user returns here.
		inboxNotice = pref.getInt("inboxnotice", 0);
		if (inboxNotice == 1) {
		btn.startAnimation(animation);
		}
		else {
			btn.clearAnimation();
		}
		
	}
	
	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registration in onCreate, so the
		// receiver is not left registered after the activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * The View parameter fits a handler set for a button's click in the layout; the view itself is
	 * not used.
	 */
	public void friendMessages(View view) {
		Intent i = new Intent(con, testingtest.class);
		con.startActivity(i);
	}

	
	
	
}
