package com.solranex.blackcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Shows the profile picture layout and loads preferences with their defaults; it has no handlers
 * of its own.
 */
public class CreateProfile1 extends Activity {
	private static ProgressDialog pDialog;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private int count;
	Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_pic_select);
		// With the false argument, defaults are only applied once and never overwrite values
		// already saved.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;
		
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}			
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
