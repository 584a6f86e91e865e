/*
 * Fills a list with other players as challenge targets, one row per user from a server query, each
 * showing a photo, a first name, a reason spinner and a challenge button. A row's chosen reason is
 * kept as its spinner's view tag. The challenge button copies the defender's id, install id, name
 * and that tag into Globals.challenge1, uploads the challenger's photo, saves the challenge and
 * opens the slot screen. All rows share one ArrayAdapter over arraySpinner, so the custom-reason
 * dialog, which rewrites that list, changes the choices in every row. A stored preference decides
 * whether the unlock entry opens the custom dialog or the purchase screen.
 */
package com.solranex.blackcard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseImageView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class UserAdapter extends ParseQueryAdapter<CardUser>{
	final int slice;
	ArrayAdapter<String> adapter;
	String fname;
	Spinner spinner;
	String reasoning;
	/**
	 * onItemSelected matches "(Select)" and "(Unlock Custom Reasons)" by their text. customAlert
	 * rebuilds this list without the unlock entry.
	 */
	private List<String> arraySpinner = new LinkedList<String>(
	        Arrays.asList( "(Select)",
	        		 		"No Reason",
	        		 		"We Have Beef",
	        		 		"Just Because..Your Cute",
	        		 		"For Revenge",
	        		 		"(Unlock Custom Reasons)")
	         );

	Context con;
	ProgressDialog cp;
	static SharedPreferences pref;
	static SharedPreferences.Editor editor;
	/**
	 * A value of 1 means custom reasons are unlocked. It is reread from preferences on each
	 * selection, so a change saved meanwhile takes effect.
	 */
	int reasontoggle;
	

	
	public UserAdapter(Context context, final int slice) {
		// The query leaves out the signed-in user and keeps only users whose Inset is 0, most
		// recently updated first. It needs a signed-in user at the moment it runs.
		super(context, new ParseQueryAdapter.QueryFactory<CardUser>() {
	    public ParseQuery<CardUser> create() {
	    Random rand = new Random();
		ParseQuery query = new ParseQuery("_User");
		query.whereNotEqualTo("objectId", ParseUser.getCurrentUser().getObjectId());
		query.whereEqualTo("Inset",0);
		query.orderByDescending("updatedAt");
		return query;
	    }
	  });
		con = context;
		cp = new ProgressDialog(con);
		cp.setMessage("FYI: Users who upload a profile photo, win 50% more Black Cards than players who don't. Upload your photo today.");
		this.slice = slice;
		PreferenceManager.setDefaultValues(con, R.xml.preferences, false);
	    pref = PreferenceManager.getDefaultSharedPreferences(con);
	    editor = pref.edit();
	    reasontoggle = pref.getInt("reasonview", 0);
		adapter = new ArrayAdapter<String>(con, android.R.layout.simple_spinner_item, arraySpinner);
	}
	

	@Override
	public View getItemView(final CardUser user, View v, ViewGroup parent) {
		// A recycled row keeps its inflated layout; only a null view is inflated.
		if (v == null) {
			Log.i("ItemView2", "reached");
			v = View.inflate(getContext(), R.layout.main_listview_dispay, null);
		}
		super.getItemView(user, v, parent);
		Log.i("ItemView", "reached");
		// Add and download the image
		final ParseImageView profileImage = (ParseImageView) v.findViewById(R.id.icon);
		final ImageView challengebutt = (ImageView) v.findViewById(R.id.button34);
		ParseFile photoFile = user.getParseFile("profilepic2");
		// The row's own spinner: the listener and the challenge button below read this row's.
		final Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
	    // fname is one field shared by all rows. It is set here and read when this call sets the
	    // title, so each row shows its own user's name.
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
		// Every row gets the same adapter object.
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	             @Override
	             public void onItemSelected(AdapterView<?> parent, 
	                     View arg1, int arg2, long arg3) {
	            	 String item = spinner.getItemAtPosition(arg2).toString();
	            	 reasontoggle = pref.getInt("reasonview", 0);
	            	 // "(Select)" stores "nil", which the challenge then sends as the reason.
	            	 if(item.equals("(Select)")){
	            		 reasoning = "nil";
	            		 spinner.setTag(reasoning);
	            	 }else if(item.equals("(Unlock Custom Reasons)")){
	            		 // When unlocked, the custom dialog opens; otherwise the purchase screen
	            		 // opens with slotchoice 5.
	            		 if(reasontoggle == 1){
	            		  customAlert(spinner);
	            		 }else{
		            	 Intent iconTwo = new Intent(con,PurchaseActivity2.class);
		            	 Bundle extras = new Bundle();
		            	 extras.putInt("slotchoice", 5);
		            	 iconTwo.putExtras(extras);
		            	 con.startActivity(iconTwo);
	            		 }
	            	 }else{
	            	 reasoning = item; 
	            	 spinner.setTag(reasoning);
	            	 }
	             }

	             @Override
	             public void onNothingSelected(AdapterView<?> arg0) {
	            	 reasoning = "nil";
	            	 spinner.setTag(reasoning);
	            	 
	             }
	});


		// Add the title view
		final TextView titleTextView = (TextView) v.findViewById(R.id.text1);
	

		// A tap first fetches the row's user from the server, so the install id and name written
		// into the challenge are current.
		challengebutt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cp.show();
				user.fetchInBackground(new GetCallback<ParseObject>() {

					@Override
					public void done(ParseObject object, ParseException e) {
						if (e == null) {
							// Globals.challenge1 is a single shared object, so each tap overwrites
							// the defender fields set by earlier taps.
							Globals.idDefender = user.getObjectId();
							Globals.idPush = user.getString("installId");
							Globals.challenge1.put("defendId", Globals.idDefender);
							Log.i("idArray", Globals.idDefender);
							// The reason last picked in this row (kept as its spinner's tag).
							Globals.challenge1.put("reason", spinner.getTag());
							Globals.challenge1.put("installc",Globals.idPush);
							Globals.challenge1.put("dAmer", user.getString("firstName"));
							// The challenge is saved and the slot screen opened only when a
							// challenger photo exists and its upload succeeds. Without a photo the
							// progress dialog stays open.
							if(Globals.photoFileD != null){
								final ParseFile file = new ParseFile (
										"resting_state.png", Globals.photoFileD);
								file.saveInBackground(new SaveCallback() {

									@Override
									public void done(ParseException e) {
										if (e == null) {
											Globals.challenge1.put("cPic",file);
											Globals.challenge1.put("nAmer",Globals.firstName);
											Globals.challenge1.saveEventually();
											Log.i("little", Globals.idDefender);
											cp.dismiss();
											// The slot screen receives slotchoice 1 and the slice
											// passed to this adapter's constructor.
											Intent i4 = new Intent (con,SlotChoice.class);
											Bundle extras = new Bundle();
											extras.putInt("slotchoice", 1);
											extras.putInt("slice",slice);
											i4.putExtras(extras);
											con.startActivity(i4);
										} else {
											cp.dismiss();
											Toast.makeText(con, "Error uploading your picture", Toast.LENGTH_SHORT).show();
										}

									}

								});
							}
							   

						} else {
							cp.dismiss();
							Toast.makeText(con, "Error finding that user", Toast.LENGTH_SHORT).show();
						}

					}

				});



			}



		});
		titleTextView.setText(fname);
		Log.i("ItemView4", "reached");
		return v;
	}
	
	/**
	 * Shows a dialog for a free-text reason and puts it first in the shared list, followed by the
	 * five fixed entries without the unlock entry. Blank input puts "nil" first instead. For
	 * example, typing "Bad bet" gives Bad bet, (Select), No Reason, We Have Beef, Just
	 * Because..Your Cute, For Revenge, and tags spin with "Bad bet".
	 */
	private void customAlert(final Spinner spin) {

        final Dialog alert = new Dialog(con);
        
        alert.setContentView(R.layout.new_custom_reason);
        Button mainButton = (Button) alert.findViewById(R.id.button16);
        final EditText texter = (EditText) alert.findViewById(R.id.textView3);

        mainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(texter.getText().toString().trim().equals("")){
            		reasoning = "nil";
            		arraySpinner.clear();
            	
            	    arraySpinner.add(reasoning);
            	    arraySpinner.add("(Select)");
            	    arraySpinner.add("No Reason");
            	    arraySpinner.add("We Have Beef");
            	    arraySpinner.add("Just Because..Your Cute");
                    arraySpinner.add("For Revenge");
            	    // notifyDataSetChanged updates every spinner bound to the shared adapter, and
            	    // resetting spin's adapter redraws this row from the new list.
            	    adapter.notifyDataSetChanged();
            	    spin.setAdapter(adapter);
            	}else{
            	reasoning = texter.getText().toString();
            	arraySpinner.clear();
          	    arraySpinner.add(reasoning);
                arraySpinner.add("(Select)");
          	    arraySpinner.add("No Reason");
          	    arraySpinner.add("We Have Beef");
          	    arraySpinner.add("Just Because..Your Cute");
                arraySpinner.add("For Revenge");
          	    adapter.notifyDataSetChanged();
          	    spin.setAdapter(adapter);
            	}
            	// The tag, not the visible selection, is what the challenge button sends.
            	spin.setTag(reasoning);
            	alert.dismiss();
            	
  
            }
        });


        alert.show();


    }



}
