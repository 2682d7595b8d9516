/*
 * Value key for a service binding. Two configs are equal only when action, package, bind flags and
 * the lookup choice all match. hashCode hashes the same four fields, so equal configs find the
 * same map entry.
 */
package app.service;

import android.content.Intent;

import java.util.Objects;

/**
 * Service config a ConnectionTracker keys its connections by: action, package, bind flags and
 * whether the service is looked up dynamically.
 */
public final class ConnectionStatusConfig {
    public final String action;
    public final String packageName;
    public final int flags;
    public final boolean useDynamicLookup;

    public ConnectionStatusConfig(String action, String packageName, int flags, boolean useDynamicLookup) {
        this.action = action;
        this.packageName = packageName;
        this.flags = flags;
        this.useDynamicLookup = useDynamicLookup;
    }

    /**
     * The intent that binds this service.
     */
    public Intent intent() {
        // Only the action and the package go into the intent; the flags and the lookup choice are
        // not part of it.
        return new Intent(action).setPackage(packageName);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConnectionStatusConfig)) {
            return false;
        }
        ConnectionStatusConfig config = (ConnectionStatusConfig) other;
        return ObjectUtils.objectsEqual(action, config.action) && ObjectUtils.objectsEqual(packageName, config.packageName)
                && flags == config.flags && useDynamicLookup == config.useDynamicLookup;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals. Adding a field to one without the other would break lookups in
        // hash maps.
        return Objects.hash(action, packageName, flags, useDynamicLookup);
    }

    @Override
    public String toString() {
        return action;
    }
}
