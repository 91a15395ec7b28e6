// Stand-in for ActiveAndroid's logging helper (com.activeandroid.util.Log), which no registry serves.
package com.activeandroid.util;

public final class Log {
    private Log() {
    }

    /**
     * Always logs here; ActiveAndroid's Log logs only once logging is enabled.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
