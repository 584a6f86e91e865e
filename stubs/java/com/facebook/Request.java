// Stand-in for the Facebook SDK 3 Request: newMeRequest answers with the account of the given
// Session (null when it is not open), newMyFriendsRequest with its friends. executeAsync() posts the
// callback to the main looper, as the SDK calls back on the UI thread. No network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Runnable answer;

	private Request(Runnable answer) {
		this.answer = answer;
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(session.getAccount(), new Response());
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		final List<GraphUser> users = new ArrayList<GraphUser>(session.getFriends());
		return new Request(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(users, new Response());
			}
		});
	}

	/**
	 * Returns nothing, unlike the SDK's executeAsync, which returns a RequestAsyncTask.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
