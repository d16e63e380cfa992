package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's listener told when the server has no survey for this device.
 */
public interface NothingToShowListener {
	void onNothingToShow();
}
