/* Stand-in for the measurement SDK's getMaxUserProperties task. */
package com.google.android.gms.measurement.internal;

public final class GetMaxUserPropertiesTask implements Runnable {

    private final MeasurementClient sdk;
    private final String origin;
    private final BundleReceiver receiver;

    public GetMaxUserPropertiesTask(MeasurementClient sdk, String origin, BundleReceiver receiver) {
        this.sdk = sdk;
        this.origin = origin;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        sdk.getMaxUserProperties(origin, receiver);
    }
}
