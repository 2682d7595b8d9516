/*
 * Stand-in for the measurement SDK's conditional user property tasks: with extras it clears one,
 * with a receiver it asks for them.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class ConditionalUserPropertyTask implements Runnable {

    private final MeasurementClient sdk;
    private final String origin;
    private final String name;
    private final Bundle extras;
    private final BundleReceiver receiver;

    public ConditionalUserPropertyTask(MeasurementClient sdk, String origin, String name, Bundle extras) {
        this(sdk, origin, name, extras, null);
    }

    public ConditionalUserPropertyTask(MeasurementClient sdk, String origin, String pick, BundleReceiver receiver) {
        this(sdk, origin, pick, null, receiver);
    }

    private ConditionalUserPropertyTask(MeasurementClient sdk, String origin, String name, Bundle extras, BundleReceiver receiver) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.extras = extras;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver == null) {
            sdk.clearConditionalUserProperty(origin, name, extras);
        } else {
            sdk.getConditionalUserProperties(origin, name, receiver);
        }
    }
}
