package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's tracker. No analytics service is reached: each event is written
 * to the log under the tag "Tracker".
 */
public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("Tracker", category + "/" + action + "/" + label + "/" + value);
	}
}
