package com.sdk.listeners;

import com.sdk.model.PanelObject;

/**
 * Stand-in for the survey SDK's listener for a received panel.
 */
public interface PanelReceivedListener {
	void onPanelReceived(PanelObject panel);
}
