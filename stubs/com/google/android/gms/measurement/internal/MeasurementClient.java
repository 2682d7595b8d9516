/*
 * Stand-in for the measurement SDK client: runs requests as tasks on executor against the
 * measurement service; localEventIds counts the event ids made up locally. No measurement service is bound in
 * this build, so each request below goes unanswered here; a subclass plays the service.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.concurrent.Executor;

public class MeasurementClient {

    public final Executor executor;
    public int localEventIds;

    public MeasurementClient(Executor executor) {
        this.executor = executor;
    }

    /** Logs an event. */
    public void logEvent(String origin, String name, Bundle extras) {
    }

    public void getMaxUserProperties(String origin, BundleReceiver receiver) {
    }

    public void getCurrentScreenName(BundleReceiver receiver) {
    }

    public void getGmpAppId(BundleReceiver receiver) {
    }

    public void generateEventId(BundleReceiver receiver) {
    }

    public void getCachedAppInstanceId(BundleReceiver receiver) {
    }

    public void getCurrentScreenClass(BundleReceiver receiver) {
    }

    public void clearConditionalUserProperty(String origin, String name, Bundle extras) {
    }

    public void getConditionalUserProperties(String origin, String pick, BundleReceiver receiver) {
    }

    public void beginAdUnitExposure(String name) {
    }

    public void endAdUnitExposure(String name) {
    }

    public void setConditionalUserProperty(Bundle params) {
    }

    public void getUserProperties(String origin, String pick, boolean includeInternal, BundleReceiver receiver) {
    }
}
