/*
 * Lists the users whose firstName is in the given sender names, most recently updated first, and
 * shows each one's picture and first name. Tapping a row shows a progress dialog, sets the
 * "inboxnotice" preference to 0, and calls openConversation. That method looks the user up again
 * by object id and starts MessagingActivity with that user's id and first name. Both outcomes of
 * the lookup close the dialog that the click opened. The static pref and editor are shared by
 * every instance, and each new adapter replaces them.
 */
package com.solranex.blackcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InboxFAdapter extends ParseQueryAdapter<CardUser> {

	static SharedPreferences pref;
	static SharedPreferences.Editor editor;
	 String fname;
	 AlphaAnimation animation;
	Context con;
	ArrayList<String> names;
	ProgressDialog cp;
	String recipientId;
	ArrayList<String> drop;
	
	
	/**
	 * The factory keeps a reference to senderNames and reads it each time it builds a query, so
	 * the list passed in decides which users appear when the adapter loads.
	 */
	public InboxFAdapter(Context context, final ArrayList<String> senderNames) {
		super(context, new ParseQueryAdapter.QueryFactory<CardUser>() {
			public ParseQuery<CardUser> create() {
				
				Random randomGenerator = new Random();
				ParseQuery query = new ParseQuery("_User");
				query.whereContainedIn("firstName", senderNames);
				query.orderByDescending("updatedAt");
				
				 
				return query;
			}
		});
		con = context;
		cp= new ProgressDialog(con);
		names = new ArrayList<String>();
		animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
		
		// With readAgain false, the XML defaults are written only if they have not been applied
		// before, so values the user already saved are kept.
		PreferenceManager.setDefaultValues(con, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(con);
		editor = pref.edit();
		
	}
	

	@Override
	public View getItemView(final CardUser user, View v, ViewGroup parent) {
	  

		// A recycled row view is reused as it is, and a new one is inflated only when the list has
		// none to give.
		if (v == null) {
			Log.i("ItemView12","reached");
			v = View.inflate(getContext(), R.layout.user_list_item, null);
			
		}
		// The returned view is not used; v itself is the view filled in below and returned.
		super.getItemView(user, v, parent);	

		Log.i("ItemView10","reached");
		ParseImageView profileImage = (ParseImageView) v.findViewById(R.id.icon);
		  ParseFile photoFile = user.getParseFile("profilepic2");
		  fname = user.getString("firstName");
		  // Users with no "profilepic2" file get no image call on this row, so the row stays as
		  // inflated or recycled.
		  if (photoFile != null) {
			  Log.i("ItemView13","reached");
		    profileImage.setParseFile(photoFile);
		    profileImage.loadInBackground(new GetDataCallback() {
		      public void done(byte[] data, ParseException e) {
		        // nothing to do
		      }
		    });
		    
		  }
		  
		  // Set the title textView
		  final TextView titleTextView = (TextView) v.findViewById(R.id.userListItem);
		  
		  
		 
		  titleTextView.setText(fname);
		  
		  
		  // The listener holds the row's own final user, so each row opens its own user even
		  // though recipientId is a single field shared by all rows.
		  v.setOnClickListener(new View.OnClickListener() {

		        public void onClick(View v) {
		        	cp.show();
		        	// Resetting "inboxnotice" to 0 is what lets ListUsersActivity stop the
		        	// blinking button the next time it resumes.
		        	editor.putInt("inboxnotice", 0);
		        	editor.commit();
		        recipientId = user.getObjectId();
		        	openConversation(recipientId);
		        }
		    });
		  
		 
		Log.i("ItemView14","reached");
		 
		return v;
	}   
	
	
	 
	 
    
    /**
     * Looks the user up by object id and opens messaging with them under their current first name.
     */
    public void openConversation(final String id) {
        
    	  ParseQuery<ParseUser> query = ParseUser.getQuery();
    	  
    	  query.whereEqualTo("objectId", id);
    	  query.findInBackground(new FindCallback<ParseUser>() {
    	    public void done(List<ParseUser> user, ParseException e) {
    	        // An error and an empty result both lead to the toast; otherwise the first match
    	        // is used, and an object id matches at most one user.
    	        if (e == null && !user.isEmpty()) {
    	        	Intent i = new Intent(con, MessagingActivity.class);
    	        	
           			 // The progress dialog is only dismissed after both extras are read.
           			 i.putExtra("RECIPIENT_ID", user.get(0).getObjectId());
           			 
           			 i.putExtra("NAME_ID", user.get(0).getString("firstName"));
           			 
           			  cp.dismiss();
           			 con.startActivity(i); 
    	        	
    	          	
    	        }
    	        else {
    	        	 cp.dismiss();
    	        	 Toast.makeText(con, "Error finding that user", Toast.LENGTH_SHORT).show();
    	        }
    	      }
    	    });
    	    
    }

}
