/*
 * Loads the messages whose recipientId equals Globals.firstName from the "ParseMessage" class,
 * oldest first, and lists one sender id per message through InboxFAdapter. A progress dialog shows
 * from the start until the list is set, 5 s after the query returns, or until the query fails. A
 * local broadcast receiver shows a toast when a status broadcast on the "ListUsersActivity" action
 * lacks a true "success" extra, and onDestroy unregisters it. openConversation looks a user up by
 * username and opens MessagingActivity for the first match.
 */
package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class testingtest extends Activity {
	ListView usersListView;
	ArrayList<String> recipientNames;
	/**
	 * One entry per message found, in message order, so a sender appears once for each message
	 * sent.
	 */
	ArrayList<String> senderNames;
	ArrayAdapter<String> namesArrayAdapter;
	String currentUserId;
	Context context;
	InboxFAdapter inboxAdapter;
	
	ProgressDialog progressDialog;

	BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.activity_list_users_f);
		progressDialog = new ProgressDialog(context);
		progressDialog.show();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra reads as false, so any broadcast without success set to true
				// shows the toast.
				Boolean success = intent.getBooleanExtra("success", false);
				if (!success) {
					Toast.makeText(getApplicationContext(),	"Messaging service failed to start", Toast.LENGTH_LONG).show();
				} 
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,	new IntentFilter("com.solranex.blackcard.ListUsersActivity"));
		
		// The current user must be logged in here; the id is used only in the log below.
		currentUserId = ParseUser.getCurrentUser().getObjectId();
		recipientNames = new ArrayList<String>();
		senderNames = new ArrayList<String>();
		usersListView = (ListView) findViewById(R.id.usersListView);
		//fetch the messages sent to the selected recipient
				ParseQuery<ParseObject> query = ParseQuery.getQuery("ParseMessage");
				query.whereEqualTo("recipientId", Globals.firstName);
				Log.i("cId", currentUserId);
				Log.i("hella2", "happy");
				query.orderByAscending("createdAt");
				query.findInBackground(new FindCallback<ParseObject>() {
					 @Override
					  public void done(List<ParseObject> messageList, ParseException e) {
						 if(e==null) {
							 for(int i=0; i< messageList.size(); i++) {
								 senderNames.add(messageList.get(i).get("senderId").toString());
								 Log.i("tearing","28");
							 }
							 Handler handler = new Handler(); 
							    // The adapter is set 5 s after the results arrive, keeping the
							    // progress dialog up for that time.
							    handler.postDelayed(new Runnable() { 
							         public void run() { 
							        	 progressDialog.dismiss();
												 inboxAdapter = new InboxFAdapter(context, senderNames);
												usersListView.setAdapter(inboxAdapter);
							         } 
							    }, 5000); 
							 Log.i("tearing","29");
						 } else {
							 progressDialog.dismiss();
							 Toast.makeText(getApplicationContext(), "Error loading messages", Toast.LENGTH_SHORT).show();
						 }
				}
		});
			
	}
	
	/**
	 * pos indexes namess, whose entry is matched against username; on an error or no match only a
	 * toast appears, otherwise the first user's objectId and firstName go to MessagingActivity as
	 * RECIPIENT_ID and NAME_ID.
	 */
	public void openConversation(ArrayList<String> namess, int pos) {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("username", namess.get(pos));
		query.findInBackground(new FindCallback<ParseUser>() {
			  public void done(List<ParseUser> user, ParseException e) {
				  if (e == null && !user.isEmpty()) {
					 Intent i = new Intent(context, MessagingActivity.class);
					 i.putExtra("RECIPIENT_ID", user.get(0).getObjectId());
					 i.putExtra("NAME_ID", user.get(0).getString("firstName"));

					context.startActivity(i);
				  } else {
					  Toast.makeText(getApplicationContext(),
								  "Error finding that user",
								  Toast.LENGTH_SHORT).show();
				  }
				  
			  }
	});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		progressDialog.dismiss();
		super.onDestroy();
	}
				
}
