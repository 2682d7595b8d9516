/* Stand-in for Play services' Task (obfuscated name): completes once; listeners run on the main thread. */
package b3;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i_2<T> {

    private final List<d_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Adds a completion listener. */
    public synchronized i_2<T> b(d_2<T> listener) {
        if (complete) {
            post(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** The result of a successful task. */
    public synchronized T h() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Whether the task completed with a result. */
    public synchronized boolean l() {
        return complete && exception == null;
    }

    synchronized void complete(T value, Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = error;
        for (d_2<T> listener : listeners) {
            post(listener);
        }
        listeners.clear();
    }

    private void post(final d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.e(this));
    }
}
