package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's shared tracker holder: one Tracker for the whole app.
 */
public final class EasyTracker {
	private static EasyTracker instance;
	private static final Tracker tracker = new Tracker();

	public static synchronized EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	private EasyTracker() {
	}

	public void setContext(Context context) {
		// no analytics service to connect to
	}
}
