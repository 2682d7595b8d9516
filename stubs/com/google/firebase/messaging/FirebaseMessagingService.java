/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService: a Service whose subclasses
 * are told of a new registration token and of each pushed message. There is no push service here:
 * whoever delivers a message or a token calls these methods.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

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
