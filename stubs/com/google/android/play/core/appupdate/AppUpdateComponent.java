/* Stand-in for Play Core's app-update component: provides the one update manager. */
package com.google.android.play.core.appupdate;

import javax.inject.Provider;

public class AppUpdateComponent {

    public final Provider<AppUpdateManager> appUpdateManagerProvider;

    public AppUpdateComponent(final AppUpdateModule module) {
        appUpdateManagerProvider = new Provider<AppUpdateManager>() {
            private AppUpdateManager manager;

            @Override
            public synchronized AppUpdateManager get() {
                if (manager == null) {
                    manager = new AppUpdateManager(module.context);
                }
                return manager;
            }
        };
    }
}
