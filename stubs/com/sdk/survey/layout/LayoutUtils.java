/*
 * Only the activity, root view and hide flag are kept; the other constructor arguments go unused.
 * createLayout() needs the root view to already have a ViewGroup parent, and findOverlay()
 * searches depth-first, returning the first overlay it meets.
 */
package com.sdk.survey.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.a.a.e;
import com.sdk.listeners.AssetsAndCacheListener;
import com.sdk.listeners.CacheListener;
import com.sdk.listeners.ContactServerFinishedListener;
import com.sdk.listeners.TransferListener;
import com.sdk.model.Survey;
import com.sdk.view.OverlayView;

/**
 * Stand-in for the survey SDK's layout builder. createLayout() moves the app's content (tagged
 * "pollfish_prior_overlay") and a new overlay into one container that takes its place in the
 * window; SurveyController.start() takes that layout apart again.
 */
public class LayoutUtils {
	private final Activity activity;
	private final ViewGroup rootView;
	private final boolean shouldHide;

	public LayoutUtils(Activity activity, ViewGroup rootView, int position, int padding,
			Survey survey, boolean shouldHide, ContactServerFinishedListener contactServerListener,
			AssetsAndCacheListener assetsListener, e jsonParser, TransferListener transferListener,
			CacheListener cacheListener, e assetCache, String serverUrl) {
		this.activity = activity;
		this.rootView = rootView;
		this.shouldHide = shouldHide;
	}

	public OverlayView createLayout() {
		ViewGroup window = (ViewGroup) rootView.getParent();
		int index = window.indexOfChild(rootView);
		window.removeView(rootView);
		rootView.setTag("pollfish_prior_overlay");

		FrameLayout container = new FrameLayout(activity);
		container.addView(rootView);
		OverlayView overlay = new OverlayView(activity);
		overlay.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
		container.addView(overlay);
		window.addView(container, index);
		return overlay;
	}

	public static OverlayView findOverlay(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof OverlayView) {
				return (OverlayView) child;
			}
			if (child instanceof ViewGroup) {
				OverlayView found = findOverlay((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
