/* Stand-in for the analytics service: each event is written to the log. */
package com.garrevik.app.angel.wallpapers;

import android.util.Log;

public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public static void trackEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
