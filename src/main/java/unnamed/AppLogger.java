/*
 * Writes debug messages and exceptions, with their stack traces, to the Android log under one tag.
 */
package unnamed;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "oli2020";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
