package com.sdk.listeners;

/**
 * Stand-in for the survey SDK's transfer listener: the controller only hands it on.
 */
public interface TransferListener {
}
