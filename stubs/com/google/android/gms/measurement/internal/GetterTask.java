/*
 * Stand-in for the measurement SDK's getter tasks that take no argument; kind picks the value: 0
 * screen name, 1 GMP app id, 2 event id, 3 app instance id, 4 screen class.
 */
package com.google.android.gms.measurement.internal;

public final class GetterTask implements Runnable {

    private final MeasurementClient sdk;
    private final BundleReceiver receiver;
    private final int kind;

    public GetterTask(MeasurementClient sdk, BundleReceiver receiver, int kind) {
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
