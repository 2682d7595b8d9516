package app.service;

/**
 * Hands one value to a(...) for a client, at most once; a later delivery finds nothing and runs
 * b() instead.
 */
public abstract class q_2 {

    private Object listener;

    public q_2(com.google.android.gms.common.internal.a_2 client, Object listener) {
        this.listener = listener;
    }

    public abstract void a(Object listener);

    public abstract void b();

    /**
     * Delivers the value.
     */
    public final void c() {
        Object value;
        synchronized (this) {
            value = listener;
            listener = null;
        }
        if (value != null) {
            a(value);
        } else {
            b();
        }
    }
}
