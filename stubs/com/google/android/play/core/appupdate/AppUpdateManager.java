/*
 * Stand-in for Play Core's AppUpdateManager. There is no store here: it offers no
 * update (availability 1) unless a test sets {@link #availability}; starting the flow starts the
 * update screen for a result; install states come from {@link #notifyInstallState}.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {

    public static final String ACTION_UPDATE = "com.google.android.play.core.install.UPDATE";

    /** What the store says of an update: only a test changes it. */
    public static int availability = 1;

    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    /** The update info task. */
    public Task getAppUpdateInfo() {
        return new Task(new AppUpdateInfo(availability));
    }

    /** Starts the update flow of the given type; true when it was started. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        if (info.updateAvailability() != 2 && info.updateAvailability() != 3) {
            return false;
        }
        activity.startActivityForResult(new Intent(ACTION_UPDATE).putExtra("update_type", updateType), requestCode);
        return true;
    }

    /** Removes an install-state listener. */
    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Adds an install-state listener. */
    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners of an install state, as the store does while it installs. */
    public void notifyInstallState(int installStatus) {
        List<InstallStateUpdatedListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (InstallStateUpdatedListener listener : current) {
            listener.onStateUpdate(new InstallState(installStatus));
        }
    }
}
