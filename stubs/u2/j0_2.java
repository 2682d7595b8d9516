/*
 * Stand-in for the measurement SDK's bundle receiver: holds the one answer a task gets, under key
 * "r", for a caller waiting a bounded time.
 */
package u2;

import android.os.Bundle;

public final class j0_2 {

    private final Object lock = new Object();
    private boolean answered;
    private Bundle answer;

    /**
     * Takes the answer and wakes the waiting caller.
     */
    public void a(Bundle bundle) {
        synchronized (lock) {
            answer = bundle;
            answered = true;
            lock.notifyAll();
        }
    }

    /**
     * The answer, or null when none came within timeout ms.
     */
    public Bundle S(long timeout) {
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
    public String T(long timeout) {
        return U(S(timeout), String.class);
    }

    /**
     * The value under "r" as type, or null when the bundle or the value is missing.
     */
    public static <T> T U(Bundle bundle, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return value == null ? null : type.cast(value);
    }
}
