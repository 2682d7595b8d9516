/* Stand-in for the measurement SDK's getUserProperties task. */
package com.google.android.gms.measurement.internal;

public final class GetUserPropertiesTask implements Runnable {

    private final MeasurementClient sdk;
    private final String origin;
    private final String pick;
    private final boolean includeInternal;
    private final BundleReceiver receiver;

    public GetUserPropertiesTask(MeasurementClient sdk, String origin, String pick, boolean includeInternal, BundleReceiver receiver) {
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
