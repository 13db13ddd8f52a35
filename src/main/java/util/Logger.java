/*
 * Sends messages to the platform log under the caller's tag, as info, debug, or error with the
 * throwable's stack trace.
 */
package util;

import android.util.Log;

/**
 * The calculator's log, by tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
