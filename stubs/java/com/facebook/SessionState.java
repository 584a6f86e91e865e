// Stand-in for the Facebook SDK 3 SessionState: a session opens, or fails to.
package com.facebook;

public enum SessionState {
	OPENED,
	CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
