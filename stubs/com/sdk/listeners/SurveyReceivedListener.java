package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's listener told when the server has a survey for this device.
 */
public interface SurveyReceivedListener {
	void onSurveyReceived();
}
