package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's listener told when the request queue is empty.
 */
public interface QueueEmptiedListener {
	void onQueueEmptied();
}
