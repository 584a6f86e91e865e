// Stand-in for the Facebook SDK 3 Request: newMyFriendsRequest answers with the friends held by
// the given Session. executeAsync() posts the callback to the main looper, as the SDK calls back on
// the UI thread. No network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserListCallback callback;

	private Request(Session session, GraphUserListCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		final List<GraphUser> users = new ArrayList<GraphUser>(session.getFriends());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(users, new Response());
			}
		});
	}
}
