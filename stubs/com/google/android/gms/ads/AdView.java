package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad network SDK's banner view (the SDK is not on Maven Central). It takes its
 * place in the layouts and records its requests; no ad network serves it, so it stays empty.
 */
public class AdView extends View {
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	public void destroy() {
		lastRequest = null;
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
