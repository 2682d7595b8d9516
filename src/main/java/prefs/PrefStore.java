/*
 * Every read and write opens the preferences through BaseApplication.instance, so these calls work
 * only after the application's onCreate has set that field. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.javamodeling.android.BaseApplication;

/**
 * The member's stored values (email, nickname, html source, member type, ...), kept in the
 * "member" shared preferences. Booleans are kept as "T" or "F".
 */
public class PrefStore {

    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return BaseApplication.instance.getSharedPreferences("member", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /**
     * Same result as getString(key, defaultValue).
     */
    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * Instance form for holders of getInstance(). A missing key gives null.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        // Stored as a string, so reading it back means getString and a comparison; for example,
        // true is stored as "T".
        putString(key, value ? "T" : "F");
    }
}
