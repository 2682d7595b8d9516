package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.javamodeling.android.BaseApplication;

/**
 * The device's own stored values (push token, chosen location, update refusals), kept in the
 * "settings" shared preferences, apart from the member's.
 */
public class PrefsUtils {

    private static SharedPreferences preferences() {
        return BaseApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void save(String key, String value) {
        putString(key, value);
    }
}
