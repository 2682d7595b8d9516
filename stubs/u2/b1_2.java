/*
 * Stand-in for the measurement SDK's getter tasks that take no argument; kind picks the value: 0
 * screen name, 1 GMP app id, 2 event id, 3 app instance id, 4 screen class.
 */
package u2;

public final class b1_2 implements Runnable {

    private final k1_2 sdk;
    private final j0_2 receiver;
    private final int kind;

    public b1_2(k1_2 sdk, j0_2 receiver, int kind) {
        this.sdk = sdk;
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                sdk.getCurrentScreenName(receiver);
                break;
            case 1:
                sdk.getGmpAppId(receiver);
                break;
            case 2:
                sdk.generateEventId(receiver);
                break;
            case 3:
                sdk.getCachedAppInstanceId(receiver);
                break;
            default:
                sdk.getCurrentScreenClass(receiver);
        }
    }
}
