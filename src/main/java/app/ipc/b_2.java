package app.ipc;

/**
 * Parcel values shared by the app.ipc proxies.
 */
public final class b_2 {
    /**
     * The int a parcel carries for boolean true.
     */
    public static final int a = 1;

    private b_2() {
    }
}
