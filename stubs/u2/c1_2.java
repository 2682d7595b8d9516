/* Stand-in for the measurement SDK's getUserProperties task. */
package u2;

public final class c1_2 implements Runnable {

    private final k1_2 sdk;
    private final String origin;
    private final String pick;
    private final boolean includeInternal;
    private final j0_2 receiver;

    public c1_2(k1_2 sdk, String origin, String pick, boolean includeInternal, j0_2 receiver) {
        this.sdk = sdk;
        this.origin = origin;
        this.pick = pick;
        this.includeInternal = includeInternal;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        sdk.getUserProperties(origin, pick, includeInternal, receiver);
    }
}
