package com.sdk.model;

/**
 * Stand-in for the survey SDK's panel: the content that the overlay shows.
 */
public class PanelObject {
	private final String content;

	public PanelObject(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
