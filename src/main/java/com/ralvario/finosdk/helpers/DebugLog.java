package com.ralvario.finosdk.helpers;

import com.ralvario.finosdk.logging.DebugLogger;

/**
 * Debug output of the SDK under one tag.
 */
public class DebugLog {
    /**
     * Every SDK message shares this tag, so one logcat filter shows them all.
     */
    private static final String TAG = "finosdk";

    public static void log(String message) {
        DebugLogger.log(TAG, message);
    }
}
