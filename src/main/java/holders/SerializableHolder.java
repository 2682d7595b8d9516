package holders;

import java.io.Serializable;

/**
 * Serializable form of PlainHolder for a serializable delegate: asks the delegate once and keeps
 * the value; the value is not serialized, so a deserialized copy asks again.
 */
public class SerializableHolder<T> implements ValueHolder<T>, Serializable {
    private static final long serialVersionUID = 0;

    private final ValueHolder<T> delegate;
    private transient volatile boolean initialized;
    private transient T value;

    public SerializableHolder(ValueHolder<T> delegate) {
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
                    return t;
                }
            }
        }
        return value;
    }
}
