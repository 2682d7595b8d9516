/* Stand-in for the measurement SDK's getMaxUserProperties task. */
package u2;

public final class d1_2 implements Runnable {

    private final k1_2 sdk;
    private final String origin;
    private final j0_2 receiver;

    public d1_2(k1_2 sdk, String origin, j0_2 receiver) {
        this.sdk = sdk;
        this.origin = origin;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        sdk.getMaxUserProperties(origin, receiver);
    }
}
