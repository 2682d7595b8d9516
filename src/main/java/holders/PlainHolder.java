package holders;

/**
 * Asks its delegate once and then keeps answering with that value; the delegate is dropped
 * after the first call.
 */
public class PlainHolder<T> implements ValueHolder<T> {
    private volatile ValueHolder<T> delegate;
    private volatile boolean initialized;
    private T value;

    public PlainHolder(ValueHolder<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T t = delegate.get();
                    value = t;
                    initialized = true;
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }
}
