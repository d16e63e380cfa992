package com.google.a.a;

/**
 * Stand-in for the survey SDK's JSON parser and asset cache type: the controller only hands it on.
 */
public interface e {
}
