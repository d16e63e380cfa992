package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.sdk.listeners.ContactServerFinishedListener;
import com.sdk.model.Survey;
import com.sdk.model.SurveyResponse;
import com.sdk.survey.util.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the survey SDK's server call: POSTs the params (or, without them, the consent data)
 * to the URL off the main thread and hands the response to the listener on the main thread. A
 * send that fails, and did not come from the queue, is kept in the request queue.
 */
public class ContactServerAsyncTask extends AsyncTask<Void, Void, SurveyResponse> {
	private final String url;
	private final String body;
	private final ContactServerFinishedListener listener;
	private final Activity activity;
	private final boolean fromQueue;
	private final String fileName;
	private final String contentType;

	public ContactServerAsyncTask(Survey survey, String url, String params,
			ContactServerFinishedListener listener, Activity activity, boolean fromQueue,
			String fileName, String contentType, String userConsentData) {
		this.url = url;
		this.body = params != null ? params : userConsentData;
		this.listener = listener;
		this.activity = activity;
		this.fromQueue = fromQueue;
		this.fileName = fileName;
		this.contentType = contentType != null ? contentType : "application/json";
	}

	public void executeTask() {
		execute();
	}

	@Override
	protected SurveyResponse doInBackground(Void... unused) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String content = in == null ? "" : RequestQueue.read(in);
			connection.disconnect();
			return new SurveyResponse(url, status, content, fromQueue, fileName);
		} catch (IOException e) {
			ErrorReporter.report(e);
			if (!fromQueue) {
				try {
					RequestQueue.add(activity, url, String.valueOf(body));
				} catch (IOException queueError) {
					ErrorReporter.report(queueError);
				}
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(SurveyResponse response) {
		listener.onContactServerFinished(response);
	}
}
