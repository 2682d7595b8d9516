/*
 * Stand-in for Play Core's AppUpdateManager (obfuscated name). There is no store here: it offers no
 * update (availability 1) unless a test sets {@link #availability}; starting the flow starts the
 * update screen for a result; install states come from {@link #notifyInstallState}.
 */
package f4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.install.InstallState;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public static final String ACTION_UPDATE = "com.google.android.play.core.install.UPDATE";

    /** What the store says of an update: only a test changes it. */
    public static int availability = 1;

    private final Context context;
    private final List<j4.a_2> listeners = new ArrayList<>();

    public b_2(Context context) {
        this.context = context;
    }

    /** The update info task. */
    public o4.k_2 a() {
        return new o4.k_2(new a_2(availability));
    }

    /** Starts the update flow of the given type; true when it was started. */
    public boolean b(a_2 info, int updateType, Activity activity, int requestCode) {
        if (info.a != 2 && info.a != 3) {
            return false;
        }
        activity.startActivityForResult(new Intent(ACTION_UPDATE).putExtra("update_type", updateType), requestCode);
        return true;
    }

    /** Removes an install-state listener. */
    public synchronized void c(j4.a_2 listener) {
        listeners.remove(listener);
    }

    /** Adds an install-state listener. */
    public synchronized void d(j4.a_2 listener) {
        listeners.add(listener);
    }

    /** Tells the listeners of an install state, as the store does while it installs. */
    public void notifyInstallState(int installStatus) {
        List<j4.a_2> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (j4.a_2 listener : current) {
            listener.a(new InstallState(installStatus));
        }
    }
}
