package logging;

import android.util.Log;

/**
 * MainActivity's log; i() logs the activity's life cycle under its own tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void i(String message) {
        Log.i("MainActivity", message);
    }
}
