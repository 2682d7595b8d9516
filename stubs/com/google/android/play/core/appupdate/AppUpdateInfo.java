/* Stand-in for Play Core's AppUpdateInfo . */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    /** 1 not available, 2 available, 3 developer-triggered update in progress. */
    public int updateAvailability() {
        return updateAvailability;
    }
}
