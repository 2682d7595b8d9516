/* Stand-in for Play Core's Task (obfuscated name): a task that completed with a result. */
package o4;

import java.util.concurrent.Executor;

public class k_2 {
    private final Object result;

    public k_2(Object result) {
        this.result = result;
    }

    /** Adds a success listener, run on the executor. */
    public k_2 a(Executor executor, final b_2 listener) {
        executor.execute(() -> listener.c(result));
        return this;
    }
}
