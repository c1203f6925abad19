package com.ralvario.finosdk.logging;

import android.util.Log;

public class DebugLogger {
    public static void log(String tag, String message) {
        // valueOf turns a null message into "null"; Log.d would throw on null.
        Log.d(tag, String.valueOf(message));
    }
}
