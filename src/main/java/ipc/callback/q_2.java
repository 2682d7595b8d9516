package ipc.callback;

/**
 * Hands out one object on demand, built when first asked for.
 */
public interface q_2 {
    Object a();
}
