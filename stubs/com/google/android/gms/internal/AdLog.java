// Stand-in for Google Mobile Ads: no ad service here, so no ad ever loads.
package com.google.android.gms.internal;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "Ads";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
