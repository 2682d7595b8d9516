/*
 * Base for work run as a Runnable: run() calls execute(). If a ResultSource was given, any
 * Exception is passed to it instead of escaping; without one, the exception is dropped.
 */
package ipc.callback;

import tasks.ResultSource;

public abstract class CallbackTask implements Runnable {

    public final ResultSource<?> callback;

    public abstract void execute();

    public CallbackTask() {
        this.callback = null;
    }

    public CallbackTask(final ResultSource<?> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (final Exception e) {
            if (callback != null) {
                callback.setException(e);
            }
        }
    }
}
