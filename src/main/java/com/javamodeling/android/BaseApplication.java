package com.javamodeling.android;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * The app's Application: keeps itself in a static field so that code without a Context of its
 * own (preferences, database helper, push service) can reach one.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }
}
