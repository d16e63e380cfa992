package com.sdk.survey.util;

import android.util.Log;

/**
 * Stand-in for the survey SDK's error reporter: errors are logged, not sent anywhere.
 */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void report(Exception e) {
		Log.e("ErrorReporter", String.valueOf(e), e);
	}
}
