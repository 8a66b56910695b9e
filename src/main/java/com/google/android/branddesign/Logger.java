/*
 * Writes app messages to the Android log at info, debug, warning and error levels, each under the
 * caller's tag.
 */
package com.google.android.branddesign;

import android.util.Log;

/**
 * App log.
 */
public class Logger {
    public void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", here and in every other
        // method.
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
