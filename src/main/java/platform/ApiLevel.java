package platform;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public final class ApiLevel {

    private ApiLevel() {
    }

    /** Instant apps can be asked about through the package manager from Android 8.0 (API 26). */
    public static boolean supportsInstantApps() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
