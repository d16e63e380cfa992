package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's cache listener: the controller only hands it on.
 */
public interface CacheListener {
}
