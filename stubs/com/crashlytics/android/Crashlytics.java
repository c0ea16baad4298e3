package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which no registry serves: it collects no crashes.
 */
public class Crashlytics {
}
