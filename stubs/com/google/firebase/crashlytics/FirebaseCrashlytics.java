package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for the crash-report service (Firebase Crashlytics), which cannot be had here:
 * it logs and records to Logcat instead of sending reports.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }
}
