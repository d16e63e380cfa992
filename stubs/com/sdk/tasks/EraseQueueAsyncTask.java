package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;

/**
 * Stand-in for the survey SDK's queue eraser: deletes every queued request.
 */
public class EraseQueueAsyncTask extends AsyncTask<Void, Void, Void> {
	private final Activity activity;

	public EraseQueueAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		for (File file : RequestQueue.files(activity)) {
			file.delete();
		}
		return null;
	}
}
