// Stand-in for the Facebook SDK 3 Session: a local sign-in to the device's Facebook account, which
// the host sets (setDeviceAccount: the account's id and its friends' ids). No network, no login UI.
// openActiveSession makes a new session the active one: it opens when the device has an account and
// otherwise stays closed. getActiveSession() is null until a session has been opened.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private static String deviceAccountId;
	private static String[] deviceFriendIds = {};

	private final GraphUser account;
	private final List<GraphUser> friends;
	private final SessionState state;

	private Session() {
		account = deviceAccountId == null ? null : user(deviceAccountId);
		List<GraphUser> list = new ArrayList<GraphUser>();
		for (String id : deviceFriendIds) {
			list.add(user(id));
		}
		friends = Collections.unmodifiableList(list);
		state = account == null ? SessionState.CLOSED_LOGIN_FAILED : SessionState.OPENED;
	}

	/** The host's call: the device's Facebook account and its friends; a null id means none. */
	public static void setDeviceAccount(String id, String... friendIds) {
		deviceAccountId = id;
		deviceFriendIds = friendIds;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** The callback comes on the main looper, as the SDK's does. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		activeSession = session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(session, session.state,
						session.state.isOpened() ? null : new Exception("No Facebook account on this device"));
			}
		});
		return session;
	}

	public SessionState getState() {
		return state;
	}

	GraphUser getAccount() {
		return account;
	}

	List<GraphUser> getFriends() {
		return friends;
	}

	private static GraphUser user(final String id) {
		return new GraphUser() {
			@Override
			public String getId() {
				return id;
			}
		};
	}
}
