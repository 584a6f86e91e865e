// Stand-in for the Pollfish SDK listener told that the survey panel was closed.
package com.pollfish.interfaces;

public interface PollfishClosedListener {
	void onPollfishClosed();
}
