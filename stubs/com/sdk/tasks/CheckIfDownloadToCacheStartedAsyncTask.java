package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.sdk.listeners.AssetsAndCacheListener;

/**
 * Stand-in for the survey SDK's cache check after registering: this stand-in starts no download
 * to the cache, so it reports the check done.
 */
public class CheckIfDownloadToCacheStartedAsyncTask extends AsyncTask<Void, Void, Void> {
	private final AssetsAndCacheListener listener;

	public CheckIfDownloadToCacheStartedAsyncTask(AssetsAndCacheListener listener, Activity activity) {
		this.listener = listener;
	}

	public void executeTask() {
		execute();
	}

	@Override
	protected Void doInBackground(Void... unused) {
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		listener.onRegisterChecked();
	}
}
