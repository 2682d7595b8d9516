/* Stand-in for Play Core's AppUpdateManagerFactory holder: the shared component. */
package com.google.android.play.core.appupdate;

public class AppUpdateComponentHolder {
    public static AppUpdateComponent component;
}
