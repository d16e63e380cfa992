package com.sdk.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.sdk.listeners.AdvertisingIdCallback;

import java.util.UUID;

/**
 * Stand-in for the survey SDK's advertising ID lookup: no ad service is asked; a random ID made
 * once and kept in the app's preferences stands for the device's advertising ID.
 */
public class AdvertisingIdAsyncTask extends AsyncTask<Void, Void, String> {
	private final Activity activity;
	private final AdvertisingIdCallback callback;

	public AdvertisingIdAsyncTask(Activity activity, AdvertisingIdCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... unused) {
		SharedPreferences preferences = activity.getSharedPreferences(
				com.google.android.gms.ads.a.a.PREFERENCES, Context.MODE_PRIVATE);
		String id = preferences.getString("advertising_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("advertising_id", id).commit();
		}
		return id;
	}

	@Override
	protected void onPostExecute(String id) {
		callback.onReturnFromAdvertisingId(id);
	}
}
