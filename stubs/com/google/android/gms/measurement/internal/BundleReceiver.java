/*
 * Stand-in for the measurement SDK's bundle receiver: holds the one answer a task gets, under key
 * "r", for a caller waiting a bounded time.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class BundleReceiver {

    private final Object lock = new Object();
    private boolean answered;
    private Bundle answer;

    /**
     * Takes the answer and wakes the waiting caller.
     */
    public void send(Bundle bundle) {
        synchronized (lock) {
            answer = bundle;
            answered = true;
            lock.notifyAll();
        }
    }

    /**
     * The answer, or null when none came within timeout ms.
     */
    public Bundle getBundle(long timeout) {
        synchronized (lock) {
            long until = System.currentTimeMillis() + timeout;
            long left = timeout;
            while (!answered && left > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
                left = until - System.currentTimeMillis();
            }
            return answer;
        }
    }

    /**
     * The answer as a string, or null.
     */
    public String getString(long timeout) {
        return getValue(getBundle(timeout), String.class);
    }

    /**
     * The value under "r" as type, or null when the bundle or the value is missing.
     */
    public static <T> T getValue(Bundle bundle, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return value == null ? null : type.cast(value);
    }
}
