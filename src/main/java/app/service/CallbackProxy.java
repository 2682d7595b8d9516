package app.service;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Hands one value to deliverCallback(...) for a client, at most once; a later delivery finds
 * nothing and runs onDeliverCallbackFailed() instead.
 */
public abstract class CallbackProxy {

    private Object listener;

    public CallbackProxy(BaseGmsClient client, Object listener) {
        this.listener = listener;
    }

    public abstract void deliverCallback(Object listener);

    public abstract void onDeliverCallbackFailed();

    /**
     * Delivers the value.
     */
    public final void deliverCallback() {
        Object value;
        synchronized (this) {
            value = listener;
            listener = null;
        }
        if (value != null) {
            deliverCallback(value);
        } else {
            onDeliverCallbackFailed();
        }
    }
}
