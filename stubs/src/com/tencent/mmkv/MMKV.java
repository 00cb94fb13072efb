// Stand-in for com.tencent.mmkv.MMKV (its native code cannot load here): the same calls, kept in
// the app's SharedPreferences file "mmkv.default".
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Values are kept only in SharedPreferences, so this MMKV has none of the library's own storage or
 * multi-process mode.
 */
public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Must run before defaultMMKV, as with the real library. Returns the directory the values are
     * kept in.
     */
    public static synchronized String initialize(Context context) {
        defaultInstance = null;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The library returns its own root folder, files/mmkv by default, while this returns the
        // SharedPreferences folder.
        return new File(appContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** Written at once, as MMKV does. */
    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
