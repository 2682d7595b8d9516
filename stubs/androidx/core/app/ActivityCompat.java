/* Stand-in for androidx.core.app.ActivityCompat. */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    /** Asks the user for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
