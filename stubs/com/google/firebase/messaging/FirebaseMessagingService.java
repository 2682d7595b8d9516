/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService: a Service whose subclasses
 * are told of a new registration token and of each pushed message. FirebaseMessaging.deliver
 * hands pushed messages to the app's service, which it starts as Play services would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static FirebaseMessagingService running;

    /**
     * The service the application's manifest declares for com.google.firebase.MESSAGING_EVENT,
     * created once for the application, with it as its base context, and its onCreate run.
     */
    static synchronized FirebaseMessagingService of(Context application) {
        if (running == null || running.getBaseContext() != application) {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.getPackageName());
            ResolveInfo declared = application.getPackageManager().resolveService(intent, 0);
            try {
                running = (FirebaseMessagingService) application.getClassLoader()
                        .loadClass(declared.serviceInfo.name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            running.attachBaseContext(application);
            running.onCreate();
        }
        return running;
    }

    /** Called with each pushed message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the registration token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
