/*
 * Writes an error message with its throwable to the Android log.
 */
package app.crash.report;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void error(String message, Throwable throwable) {
        Log.e("FIR", message, throwable);
    }
}
