/* Stand-in for androidx.core.content.ContextCompat (obfuscated name). */
package y;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** Whether the app holds the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
