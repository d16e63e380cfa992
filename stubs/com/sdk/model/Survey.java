package com.sdk.model;

import android.app.Activity;

import com.sdk.config.Settings;

/**
 * Stand-in for the survey SDK's survey: the values a session is started with and the device's
 * advertising ID.
 */
public class Survey {
	private final String apiKey;
	private final boolean testMode;
	private final int position;
	private String advertisingId;

	public Survey(Activity activity, String apiKey, boolean testMode, Settings settings,
			int position, boolean cacheEnabled) {
		this.apiKey = apiKey;
		this.testMode = testMode;
		this.position = position;
	}

	public String getApiKey() {
		return apiKey;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public int getPosition() {
		return position;
	}

	public int getPadding() {
		return 0;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
}
