package com.google.android.gms.ads;

/**
 * Stand-in for the ad network SDK's request. No ad network is asked, so it carries nothing.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
