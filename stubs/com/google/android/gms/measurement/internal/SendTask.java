/*
 * Stand-in for the measurement SDK's tasks that send without an answer: with a name, kind 0 begins
 * and kind 1 ends an ad unit exposure; with params it sets a conditional user property.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class SendTask implements Runnable {

    private final MeasurementClient sdk;
    private final String name;
    private final int kind;
    private final Bundle params;

    public SendTask(MeasurementClient sdk, String name, int kind) {
        this.sdk = sdk;
        this.name = name;
        this.kind = kind;
        this.params = null;
    }

    public SendTask(MeasurementClient sdk, Bundle params) {
        this.sdk = sdk;
        this.name = null;
        this.kind = 2;
        this.params = params;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                sdk.beginAdUnitExposure(name);
                break;
            case 1:
                sdk.endAdUnitExposure(name);
                break;
            default:
                sdk.setConditionalUserProperty(params);
        }
    }
}
