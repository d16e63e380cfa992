package com.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the survey SDK's server response: where it came from, its status and body, and the
 * terms and consent data that a JSON body carries ("accepted_terms", "user_consent_data").
 */
public class SurveyResponse {
	private final String serverUrl;
	private final int status;
	private final String content;
	private final boolean fromQueue;
	private final String fileName;
	private boolean acceptedTerms;
	private String userConsentData;

	public SurveyResponse(String serverUrl, int status, String content, boolean fromQueue,
			String fileName) {
		this.serverUrl = serverUrl;
		this.status = status;
		this.content = content;
		this.fromQueue = fromQueue;
		this.fileName = fileName;
		try {
			JSONObject json = new JSONObject(content);
			acceptedTerms = json.optBoolean("accepted_terms");
			userConsentData = json.optString("user_consent_data", null);
		} catch (JSONException e) {
			// not a JSON body: no terms accepted, no consent data
		}
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public boolean hasAcceptedTerms() {
		return acceptedTerms;
	}

	public String getUserConsentData() {
		return userConsentData;
	}

	public boolean isFromQueue() {
		return fromQueue;
	}

	public String getFileName() {
		return fileName;
	}
}
