package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the Analytics tracker (no analytics service here): a tracked view is logged.
 */
public class Tracker {
	static final String TAG = "Analytics";

	public void trackView(String appScreen) {
		Log.i(TAG, "view " + appScreen);
	}
}
