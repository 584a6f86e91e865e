// Stand-in for the Facebook SDK 3 Session: a local sign-in that the host sets up with the ids of
// the device account's friends. No network. getActiveSession() is null until the host sets one.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	private static Session activeSession;

	private final List<GraphUser> friends;

	public Session(String... friendIds) {
		List<GraphUser> list = new ArrayList<GraphUser>();
		for (final String id : friendIds) {
			list.add(new GraphUser() {
				@Override
				public String getId() {
					return id;
				}
			});
		}
		friends = Collections.unmodifiableList(list);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return SessionState.OPENED;
	}

	List<GraphUser> getFriends() {
		return friends;
	}
}
