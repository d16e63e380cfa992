package com.sdk.listeners;

import com.sdk.view.OverlayView;

/**
 * Stand-in for the survey SDK's listener told when the overlay is in the window.
 */
public interface OverlayCreatedListener {
	void onOverlayCreated(OverlayView overlay);
}
