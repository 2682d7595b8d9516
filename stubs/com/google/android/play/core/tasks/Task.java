/* Stand-in for Play Core's Task: a task that completed with a result. */
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    /** Adds a success listener, run on the executor. */
    public Task addOnSuccessListener(Executor executor, final OnSuccessListener listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
