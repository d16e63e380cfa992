package com.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.model.PanelObject;

/**
 * Stand-in for the survey SDK's overlay: a FrameLayout over the app that shows a panel's content
 * as text.
 */
public class OverlayView extends FrameLayout {
	private final TextView panelView;

	public OverlayView(Context context) {
		super(context);
		panelView = new TextView(context);
		addView(panelView);
	}

	public void showPanel(PanelObject panel) {
		panelView.setText(panel.getContent());
		setVisibility(VISIBLE);
	}

	public CharSequence getShownText() {
		return panelView.getText();
	}
}
