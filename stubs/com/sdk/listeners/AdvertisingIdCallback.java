package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's callback for the advertising ID.
 */
public interface AdvertisingIdCallback {
	void onReturnFromAdvertisingId(String adId);
}
