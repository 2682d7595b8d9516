/* Stand-in for the measurement SDK's internal API interface. */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    /** Most user properties an origin may set. */
    int getMaxUserProperties(String origin);

    /** A new event id. */
    long generateEventId();

    /** The GMP app id. */
    String getGmpAppId();

    /** The current screen class. */
    String getCurrentScreenClass();

    /** The current screen name. */
    String getCurrentScreenName();

    /** The cached app instance id. */
    String getCachedAppInstanceId();

    /** Clears a conditional user property. */
    void clearConditionalUserProperty(String origin, String name, Bundle extras);

    /** Logs an event. */
    void logEvent(String origin, String name, Bundle extras);

    /** Begins an ad unit exposure. */
    void beginAdUnitExposure(String name);

    /** Ends an ad unit exposure. */
    void endAdUnitExposure(String name);

    /** Sets a conditional user property. */
    void setConditionalUserProperty(Bundle params);

    /** The conditional user properties. */
    List<Bundle> getConditionalUserProperties(String origin, String pick);

    /** The user properties. */
    Map<String, Object> getUserProperties(String origin, String pick, boolean extras);
}
