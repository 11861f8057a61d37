package com.talralin.util;

import android.util.Log;

/**
 * The ADX log: debug messages and adapter events, written through android.util.Log.
 */
public class ADXLogUtil {

    private static final String TAG = "ADX";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logAdapterEvent(String network, String adType, String event) {
        Log.d(TAG, "[" + network + "] [" + adType + "] " + event);
    }
}
