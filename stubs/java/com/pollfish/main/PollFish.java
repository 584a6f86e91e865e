// Stand-in for the Pollfish SDK entry point (PollFish and its ParamsBuilder). No surveys exist
// here: show() answers the not-available listener of the latest initWith params, unless a test
// has called completeNextSurvey, in which case that one show() answers the completed listener.
// Listeners are called synchronously on the caller's thread. Nothing is sent anywhere.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

public class PollFish {
	private static ParamsBuilder params;
	private static boolean completeNext;
	private static boolean nextPlayful;
	private static int nextPrice;

	private PollFish() {
	}

	public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
		params = paramsBuilder;
	}

	public static void show() {
		ParamsBuilder p = params;
		if (p == null) {
			return;
		}
		if (completeNext) {
			completeNext = false;
			if (p.surveyCompletedListener != null) {
				p.surveyCompletedListener.onPollfishSurveyCompleted(nextPlayful, nextPrice);
			}
		} else if (p.surveyNotAvailableListener != null) {
			p.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
		}
	}

	/**
	 * Does nothing here; the SDK hides the survey panel.
	 */
	public static void hide() {
	}

	/** Test hook only: the next show() completes a survey with these values (once). */
	public static void completeNextSurvey(boolean playfulSurvey, int surveyPrice) {
		completeNext = true;
		nextPlayful = playfulSurvey;
		nextPrice = surveyPrice;
	}

	public static class ParamsBuilder {
		PollfishSurveyNotAvailableListener surveyNotAvailableListener;
		PollfishSurveyCompletedListener surveyCompletedListener;

		/**
		 * The apiKey is ignored here, unlike in the SDK.
		 */
		public ParamsBuilder(String apiKey) {
		}

		public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
			surveyNotAvailableListener = listener;
			return this;
		}

		public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
			surveyCompletedListener = listener;
			return this;
		}

		// No survey panel is ever open, so this listener is never called.
		public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
			return this;
		}

		public ParamsBuilder build() {
			return this;
		}
	}
}
