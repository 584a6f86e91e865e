package com.solranex.blackcard;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Facebook friends of the current session who also have an app account matched by fbId.
 */
public class LoadFriendList extends ListActivity {
	ArrayList<List> userfriends;
	CustomFacebookAdapter fadapter;
	List<ParseObject> friendUsers;
	ListView lv;
	ParseUser userj;
	List<String> strings = new ArrayList<String>();
	TextView view1;
	View empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_friend_list);
		lv = getListView();
		view1 = (TextView) findViewById(R.id.textView);
		
		Log.i("front", "end");

		 // The empty view is added over the whole screen and the list shows it while it has no
		 // items.
		 empty = getLayoutInflater().inflate(R.layout.emptylistview, null, false);

		 addContentView(empty, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		 
		 lv.setEmptyView(empty);

		List<String> friendsList = new ArrayList<String>();
		Session activeSession = Session.getActiveSession();
		

		// MainActivity opened the session at start; without a Facebook account it is not open.
		if (activeSession.getState().isOpened()) {
	
			Request.newMyFriendsRequest(activeSession,
					       new Request.GraphUserListCallback() {
					         @Override
					         public void onCompleted(List<GraphUser> users, Response response) {
						           if (users != null) {
							             List<String> friendsList = new ArrayList<String>();
							             for (GraphUser user : users) {
								               friendsList.add(user.getId());
									       Log.i("here", user.getId());
									       Log.i("anything", "alive");
								             }
							             ParseQuery<ParseUser> friendQuery = ParseUser.getQuery();
							             friendQuery.whereContainedIn("fbId", friendsList);
							             
							           friendQuery.findInBackground(new FindCallback<ParseUser>() {
							            @Override
							            public void done(List<ParseUser> found, ParseException fe) {
							           try {
							        	 // Runs when the background find is done; any failure is
							        	 // only logged and the list stays empty.
							        	 if (fe != null) throw fe;
							        	 List<ParseObject> friendUsers = (List<ParseObject>) (List) found;
							        	 fadapter = new CustomFacebookAdapter(LoadFriendList.this, friendUsers);
							        	 Log.i("here", "again");
							        	 for (ParseObject friendUser : friendUsers) {
							        		 String s = friendUser != null ? friendUser.toString() : null;
										       strings.add(s);
											
										}
							        	 // With no matched friends strings is empty, get(0) throws
							        	 // and setAdapter below is skipped by the catch.
							        	 Log.i("wht", strings.get(0));
							        	 lv.setAdapter(fadapter);
							        	 
						                    // We found friends!
						                } catch (Exception e) {
							        	  Log.i("error", e.toString());
						                }
							            }
							           });
						            }
						         }
						     }).executeAsync();
		}

	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_load_friend_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
