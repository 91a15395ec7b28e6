/*
 * Wraps one private preferences file opened by name. Each put opens its own editor and writes that
 * single key, so several puts make several separate writes.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；put 的 commit 为 true 时同步写入，否则异步写入
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app alone.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value, boolean commit) {
        save(prefs.edit().putString(key, value), commit);
    }

    public void putInt(String key, int value, boolean commit) {
        save(prefs.edit().putInt(key, value), commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(prefs.edit().putBoolean(key, value), commit);
    }

    /**
     * commit writes to disk before it returns. apply updates the in-memory values at once and
     * writes to disk in the background. In both cases a following get already sees the new value.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
