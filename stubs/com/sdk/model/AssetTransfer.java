package com.sdk.model;

/**
 * Stand-in for the survey SDK's asset transfer: a file of the cache and the URL it comes from.
 */
public class AssetTransfer {
	private final String fileName;
	private final String url;

	public AssetTransfer(String fileName, String url) {
		this.fileName = fileName;
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}
}
