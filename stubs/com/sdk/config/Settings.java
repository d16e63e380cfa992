package com.sdk.config;

/**
 * Stand-in for the survey SDK's settings: the controller only hands them on to the survey.
 */
public class Settings {
}
