package common;

import android.util.Log;

/**
 * Debug logging of the motion engine.
 */
public class DebugLog {
    public static void log(String message) {
        Log.d("SkyMotion", message);
    }
}
