/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging. There is no push service here: the
 * registration token is made on this device, once, at random.
 */
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.UUID;
import java.util.concurrent.Executor;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /** The instance-id service, absent here. */
    public final b5.a_2 b = null;
    /** Runs the token fetch. */
    public final Executor h = command -> new Handler(Looper.getMainLooper()).post(command);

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
}
