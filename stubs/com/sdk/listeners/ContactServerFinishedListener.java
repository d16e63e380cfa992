package com.sdk.listeners;

import com.sdk.model.SurveyResponse;

/**
 * Stand-in for the survey SDK's listener for server responses.
 */
public interface ContactServerFinishedListener {
	void onContactServerFinished(SurveyResponse surveyResponse);
}
