package appops;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op checks through the platform's AppOpsManager (API 29+ forms).
 */
public final class AppOpsHelper {

    private AppOpsHelper() {
    }

    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /** The op's mode (MODE_ALLOWED = 0, ...) for the uid and package. */
    public static int checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        return appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    /** The package name the context uses for app-op calls. */
    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
