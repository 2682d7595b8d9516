/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging. The registration token is made on
 * this device, once, at random; deliver() is the push service's side, through which a server
 * sends a data message to a token.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /** The instance-id service, absent here. */
    public final FirebaseInstanceIdInternal iid = null;
    /** Runs the token fetch. */
    public final Executor initExecutor = command -> new Handler(Looper.getMainLooper()).post(command);

    private String token;

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    private synchronized boolean isToken(String to) {
        return token != null && token.equals(to);
    }

    /**
     * Sends a data message to a registration token. When the token is the one this device was
     * given, the message goes, on the main looper, to the app's messaging service; a message to
     * another token goes nowhere.
     */
    public static void deliver(String to, Map<String, String> data) {
        FirebaseMessaging device;
        synchronized (FirebaseMessaging.class) {
            device = instance;
        }
        if (device == null || !device.isToken(to)) {
            return;
        }
        RemoteMessage.Builder builder = new RemoteMessage.Builder(to);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.addData(entry.getKey(), entry.getValue());
        }
        RemoteMessage message = builder.build();
        Context application = FirebaseApp.getInstance().getApplicationContext();
        new Handler(Looper.getMainLooper()).post(
                () -> FirebaseMessagingService.of(application).onMessageReceived(message));
    }
}
