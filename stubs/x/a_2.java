/* Stand-in for androidx.core.app.ActivityCompat (obfuscated name). */
package x;

import android.app.Activity;

public class a_2 {
    /** Asks the user for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
