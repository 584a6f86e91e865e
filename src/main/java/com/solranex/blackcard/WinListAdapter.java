/*
 * Fills a list with one user's "Card_Status" records from Parse, newest update first. The query
 * factory passed to the base adapter builds the query, filtered on "User_Id", whenever the adapter
 * loads. getItemView then binds each record to a row that shows the "defeated" image file and the
 * "Lost_Name" text. The fname field only holds the name of the row being bound.
 */
package com.solranex.blackcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.util.Random;

public class WinListAdapter extends ParseQueryAdapter<ParseObject> {
	
	String fname;
	Context con;
	ProgressDialog progressDialog;
	
	/**
	 * The userId is captured by the query factory, so showing another user's records needs a new
	 * adapter.
	 */
	public WinListAdapter(Context context, final String userId) {
		super(context, new ParseQueryAdapter.QueryFactory<ParseObject>() {
			
		
			
			@Override
			public ParseQuery<ParseObject> create() {
				new Random();
				ParseQuery query = new ParseQuery("Card_Status");
				query.whereEqualTo("User_Id", userId);
				
				
			
				
				
				query.orderByDescending("updatedAt");
				Log.i("bieber", "sucks");
				return query;
			}
		});
	
		con = context;
		progressDialog = new ProgressDialog(con);
	}

	@Override
	public View getItemView(ParseObject card, View v, ViewGroup parent) {
		
		
		// Reuses a recycled row when the list supplies one and inflates the row layout only for
		// new rows.
		if (v == null) {
			Log.i("ItemView2", "reached");
			v = View.inflate(getContext(), R.layout.win_listview_dispay, null);
		}

		super.getItemView(card, v, parent);
		
		Log.i("ItemView", "reached");
		
		ParseImageView cardImage = (ParseImageView) v.findViewById(R.id.icon);
		ParseFile photoFile = card.getParseFile("defeated");
		fname = card.getString("Lost_Name");
		
		// Records without a "defeated" file skip the image load. ParseImageView sets the fetched
		// image itself, so the callback has nothing to do.
		if (photoFile != null) {
			Log.i("ItemView35", "reached");
			cardImage.setParseFile(photoFile);
			cardImage.loadInBackground(new GetDataCallback() {
				@Override
				public void done(byte[] data, ParseException e) {
					// nothing necessary
				}
			});
		}
		
			TextView titleTextView = (TextView) v.findViewById(R.id.text1);
			titleTextView.setText(fname);
			
			
		
		Log.i("ItemView4", "reached");
		return v;
	}
	

}
