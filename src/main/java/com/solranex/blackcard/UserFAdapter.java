/*
 * Lists other players who have a first name, and opens a chat with the one tapped. Each row shows
 * the user's picture and first name. Tapping a row shows a progress dialog and passes the user's
 * object id to openConversation. That method looks the user up again and starts MessagingActivity
 * with the id and current first name as extras, dismissing the dialog on success and on failure
 * alike.
 */
package com.solranex.blackcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class UserFAdapter extends ParseQueryAdapter<CardUser>{
	final int slice;
	String fname;
	String recipientId;

	Context con;
	ProgressDialog cp;


	public UserFAdapter(Context context, final int slice) {
		super(context, new ParseQueryAdapter.QueryFactory<CardUser>() {
	    public ParseQuery<CardUser> create() {
	    Random rand = new Random();
		ParseQuery query = new ParseQuery("_User");
		// The query leaves out the signed-in user, requires a firstName field, and lists the most
		// recently updated first.
		query.whereNotEqualTo("objectId", ParseUser.getCurrentUser().getObjectId());
		query.whereExists("firstName");
		query.orderByDescending("updatedAt");
		return query;
	    }
	  });
		con = context;
		cp = new ProgressDialog(con);
		cp.setMessage("FYI: Users who upload a profile picture, win 50% more Black Cards than users who don't.  Upload your profile picture today. (From Main Menu)");
		this.slice = slice;
	}
	ArrayList<String> names = new ArrayList<String>();


	@Override
	public View getItemView(final CardUser user, View v, ViewGroup parent) {
		if (v == null) {
			Log.i("ItemView2", "reached");
			v = View.inflate(getContext(), R.layout.user_list_item, null);
		}
		super.getItemView(user, v, parent);
		Log.i("ItemView", "reached");
		// Add and download the image
		final ParseImageView profileImage = (ParseImageView) v.findViewById(R.id.icon);
		ParseFile photoFile = user.getParseFile("profilepic2");
	    // fname is shared by all rows, but it is set and read within this one call, so each row
	    // shows its own user's name.
	    fname = user.getString("firstName");
		
		if (photoFile != null) {
			Log.i("ItemView3", "reached");
			
			profileImage.setParseFile(photoFile);
			profileImage.loadInBackground(new GetDataCallback() {
				public void done(byte[] data, ParseException e) {
					// nothing to do
				}
			});
		}
		// Add a reference to the text view
		final TextView titleTextView = (TextView) v.findViewById(R.id.userListItem);
		titleTextView.setText(fname);
		
		// The whole row is the tap target.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cp.show();
				 // The row's user, not its displayed first name, identifies whom to message.
				 recipientId = user.getObjectId();
				 openConversation(recipientId);
				
			}
		});


	
		Log.i("ItemView4", "reached");
		return v;
	}
	/**
	 * Looks up a user by object id and opens messaging with that user under their current first
	 * name.
	 */
	public void openConversation(String id) {

		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("objectId", id);
		query.findInBackground(new FindCallback<ParseUser>() {

			@Override
			public void done(List<ParseUser> user, ParseException e) {
				// An empty result is handled like an error, so a user no longer found gets the
				// error toast instead of an index failure.
				if (e == null && !user.isEmpty()) {

					Intent i = new Intent(con, MessagingActivity.class);
					// Object ids are unique, so the query can match at most one user.
					i.putExtra("RECIPIENT_ID", user.get(0).getObjectId());
					i.putExtra("NAME_ID", user.get(0).getString("firstName"));
					cp.dismiss();
					con.startActivity(i);
				} else {
					cp.dismiss();
					Toast.makeText(con, "Error finding that user",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}




}
