/*
 * Static helpers that share the "survey_sdk" preferences file between the int getter and setter
 * and turn a register response into a panel, telling the assets listener the asset count before
 * the panel listener gets the panel.
 */
package com.google.android.gms.ads.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.listeners.AssetsAndCacheListener;
import com.sdk.listeners.PanelReceivedListener;
import com.sdk.model.PanelObject;
import com.sdk.model.Survey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the survey SDK's helper: request bodies, its int preferences, posting to the UI
 * thread, and reading a register response (JSON: "panel", "assets") into a panel.
 */
public final class a {
	public static final String PREFERENCES = "survey_sdk";

	private a() {
	}

	public static String a(Survey survey) {
		try {
			return new JSONObject().put("api_key", survey.getApiKey())
					.put("device_id", survey.getAdvertisingId())
					.put("test_mode", survey.isTestMode())
					.put("position", survey.getPosition()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int a(Activity activity, String key) {
		return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void a(Activity activity, String key, int value) {
		activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}

	public static void a(Activity activity, Runnable runnable, int delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}

	public static PanelObject a(String content, Survey survey, PanelReceivedListener panelListener,
			AssetsAndCacheListener assetsListener, Activity activity, boolean acceptedTerms) {
		PanelObject panel;
		JSONArray assets;
		try {
			JSONObject json = new JSONObject(content);
			panel = new PanelObject(json.optString("panel"));
			assets = json.optJSONArray("assets");
		} catch (JSONException e) {
			return null;
		}
		assetsListener.onNumOfTransfers(assets == null ? 0 : assets.length());
		panelListener.onPanelReceived(assetsListener.shouldProceedOrReplace() != null ? panel : null);
		return panel;
	}
}
