package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.sdk.listeners.QueueEmptiedListener;

import java.io.File;

/**
 * Stand-in for the survey SDK's queue clean-up: deletes one sent request from the queue and tells
 * the listener once the queue is empty.
 */
public class DeleteQueueFileAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private final String fileName;
	private final Activity activity;
	private final QueueEmptiedListener listener;

	public DeleteQueueFileAsyncTask(String fileName, Activity activity, QueueEmptiedListener listener) {
		this.fileName = fileName;
		this.activity = activity;
		this.listener = listener;
	}

	public void executeTask() {
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... unused) {
		new File(RequestQueue.folder(activity), fileName).delete();
		return RequestQueue.files(activity).length == 0;
	}

	@Override
	protected void onPostExecute(Boolean queueEmpty) {
		if (queueEmpty) {
			listener.onQueueEmptied();
		}
	}
}
