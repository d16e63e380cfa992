/*
 * Reads each queued file as its URL line and body, reporting and skipping files that cannot be
 * read or have no newline. Then, on the main thread, it starts one send task per request, and
 * their responses reach the contact listener.
 */
package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.sdk.listeners.ContactServerFinishedListener;
import com.sdk.listeners.QueueEmptiedListener;
import com.sdk.model.Survey;
import com.sdk.survey.util.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the survey SDK's queue drain: with an empty queue the listener is told at once;
 * otherwise the try is counted in "pollfish_pref_queue" and every queued request is sent again,
 * marked as from the queue with its file name.
 */
public class EmptyQueueAsyncTask extends AsyncTask<Void, Void, List<String[]>> {
	private final Survey survey;
	private final ContactServerFinishedListener contactServerListener;
	private final QueueEmptiedListener queueEmptiedListener;
	private final Activity activity;

	public EmptyQueueAsyncTask(Survey survey, ContactServerFinishedListener contactServerListener,
			QueueEmptiedListener queueEmptiedListener, Activity activity) {
		this.survey = survey;
		this.contactServerListener = contactServerListener;
		this.queueEmptiedListener = queueEmptiedListener;
		this.activity = activity;
	}

	public void executeTask() {
		execute();
	}

	@Override
	protected List<String[]> doInBackground(Void... unused) {
		List<String[]> requests = new ArrayList<String[]>();
		for (File file : RequestQueue.files(activity)) {
			try {
				String[] urlAndBody = RequestQueue.read(new FileInputStream(file)).split("\n", 2);
				requests.add(new String[] { file.getName(), urlAndBody[0], urlAndBody[1] });
			} catch (IOException | ArrayIndexOutOfBoundsException e) {
				ErrorReporter.report(e);
			}
		}
		return requests;
	}

	@Override
	protected void onPostExecute(List<String[]> requests) {
		if (requests.isEmpty()) {
			queueEmptiedListener.onQueueEmptied();
			return;
		}
		String key = "pollfish_pref_queue";
		com.google.android.gms.ads.a.a.a(activity, key, com.google.android.gms.ads.a.a.a(activity, key) + 1);
		for (String[] request : requests) {
			new ContactServerAsyncTask(survey, request[1], request[2], contactServerListener, activity,
					true, request[0], null, null).executeTask();
		}
	}
}
