package com.solranex.blackcard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;

/**
 * Lists the current user's entries through WinListAdapter, and shows the emptywinview layout when
 * the list has none.
 */
public class ChooseBlackCard extends Activity {
	Context con;
	Button btnsellAll;
	Button btnsellAll2;
	TextView tvsellAll;
	TextView tvsellAll2;
	View empty;
	int bcexception;
    WinListAdapter mainAdapter;
	ParseUser puser;
	static SharedPreferences pref;
	static SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_black_card);
		empty = (View) getLayoutInflater().inflate(R.layout.emptywinview, null, false);
		// The empty view is added over the whole content area so setEmptyView has an attached view
		// to show.
		addContentView(empty, new AbsListView.LayoutParams(
	            AbsListView.LayoutParams.MATCH_PARENT,
	             AbsListView.LayoutParams.MATCH_PARENT));
		con = this;
		getIntent();
		puser = ParseUser.getCurrentUser();
		ListView lv = (ListView) findViewById(R.id.listView);
		lv.setEmptyView(empty);
		// Needs a logged-in Parse user, since getObjectId is called on the current user.
		mainAdapter = new WinListAdapter(this, puser.getObjectId());
		// Pagination is off, so every matching row is loaded in one pass.
		mainAdapter.setPaginationEnabled(false);
		Log.i("listviewset","here");
		lv.setAdapter(mainAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_choose_black_card, menu);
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
