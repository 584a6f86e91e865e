// Stand-in for the Pollfish SDK listener told that no survey is available.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
	void onPollfishSurveyNotAvailable();
}
