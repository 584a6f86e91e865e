// Stand-in for the Facebook SDK 3 SessionState: a session set by the host is always open.
package com.facebook;

public enum SessionState {
	OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
