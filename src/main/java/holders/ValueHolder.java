package holders;

/**
 * Hands out a value on request.
 */
public interface ValueHolder<T> {
    T get();
}
