package com.crashlytics.android;

import android.util.Log;

/**
 * A stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no package registry
 * serves. Instead of reporting to a crash service it logs the exception with android.util.Log.
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
