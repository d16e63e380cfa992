package com.sdk.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.sdk.listeners.AssetsAndCacheListener;
import com.sdk.model.AssetTransfer;
import com.sdk.survey.util.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the survey SDK's asset download: fetches the transfer's URL into the app's cache
 * under its file name. A success drops the failed transfer's replacement; either way the transfer
 * is counted as done.
 */
public class DownloadAssetsAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private final AssetTransfer transfer;
	private final Activity activity;
	private final AssetsAndCacheListener listener;

	public DownloadAssetsAsyncTask(AssetTransfer transfer, Activity activity,
			AssetsAndCacheListener listener) {
		this.transfer = transfer;
		this.activity = activity;
		this.listener = listener;
	}

	public void executeTask() {
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... unused) {
		try {
			InputStream in = new URL(transfer.getUrl()).openStream();
			try {
				Files.copy(in, new File(activity.getCacheDir(), transfer.getFileName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			ErrorReporter.report(e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean downloaded) {
		if (downloaded) {
			listener.deleteFailedTransferAndDownload(transfer.getFileName());
		}
		listener.onAssetTransferred();
	}
}
