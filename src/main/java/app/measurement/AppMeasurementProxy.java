/*
 * Implements MeasurementApi by forwarding each call to one MeasurementClient. Most calls build a
 * task, queue it on the client's executor and, for getters, block on a fresh BundleReceiver that
 * the task fills, with a per-method wait bound: 10000 for max user properties, 5000 for the
 * property queries, 500 for event id and most strings, 50 for the app id. Setters and exposure
 * calls queue their task and return at once. Results are read only after execute, so each getter
 * needs its own receiver; sharing one would mix answers between concurrent calls.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.android.gms.measurement.internal.BundleReceiver;
import com.google.android.gms.measurement.internal.ConditionalUserPropertyTask;
import com.google.android.gms.measurement.internal.GetMaxUserPropertiesTask;
import com.google.android.gms.measurement.internal.GetUserPropertiesTask;
import com.google.android.gms.measurement.internal.GetterTask;
import com.google.android.gms.measurement.internal.MeasurementApi;
import com.google.android.gms.measurement.internal.MeasurementClient;
import com.google.android.gms.measurement.internal.SendTask;

/**
 * Runs each request as a task on the delegate's executor sdk.executor; getters block the caller
 * for a bounded wait and some fall back to a default.
 */
public final class AppMeasurementProxy implements MeasurementApi {

    /**
     * Shared by every method; its executor field runs the queued tasks and its localEventIds
     * counter feeds the event id fallback.
     */
    public final MeasurementClient delegate;

    public AppMeasurementProxy(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetMaxUserPropertiesTask task = new GetMaxUserPropertiesTask(sdk, origin, receiver);
        sdk.executor.execute(task);
        Integer result = BundleReceiver.getValue(receiver.getBundle(10000L), Integer.class);
        // Returns 25 whenever getValue yields null, so callers get a number even when the task
        // gives no Integer within the wait.
        return result == null ? 25 : result.intValue();
    }

    @Override
    public final long generateEventId() {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        // The int argument picks the value fetched; across this class 0 serves
        // getCurrentScreenName, 1 getGmpAppId, 2 generateEventId, 3 getCachedAppInstanceId and 4
        // getCurrentScreenClass, so these codes must stay in step with GetterTask.
        GetterTask task = new GetterTask(sdk, receiver, 2);
        // Example of the fallback: with localEventIds at 4, it becomes 5 and 5 is added to the
        // random long; long addition wraps silently on overflow.
        sdk.executor.execute(task);
        // Each fallback also increments sdk.localEventIds, so repeated fallbacks add a growing offset to
        // the random value.
        Long result = BundleReceiver.getValue(receiver.getBundle(500L), Long.class);
        // fall back to a locally generated id when no answer arrives in time
        return result == null ? new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++sdk.localEventIds
                : result.longValue();
    }

    @Override
    public final String getGmpAppId() {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetterTask task = new GetterTask(sdk, receiver, 1);
        sdk.executor.execute(task);
        // Waits only 50, a tenth of the other string getters, and returns whatever getString
        // yields, possibly null when nothing arrives.
        return receiver.getString(50L);
    }

    @Override
    public final String getCurrentScreenClass() {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetterTask task = new GetterTask(sdk, receiver, 4);
        sdk.executor.execute(task);
        return receiver.getString(500L);
    }

    @Override
    public final String getCurrentScreenName() {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetterTask task = new GetterTask(sdk, receiver, 0);
        sdk.executor.execute(task);
        return receiver.getString(500L);
    }

    @Override
    public final String getCachedAppInstanceId() {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetterTask task = new GetterTask(sdk, receiver, 3);
        sdk.executor.execute(task);
        return receiver.getString(500L);
    }

    @Override
    public final void clearConditionalUserProperty(String origin, String name, Bundle extras) {
        MeasurementClient sdk = delegate;
        // Uses the constructor taking extras rather than a receiver, so the call is
        // fire-and-forget and gives no sign of success.
        ConditionalUserPropertyTask task = new ConditionalUserPropertyTask(sdk, origin, name, extras);
        sdk.executor.execute(task);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle extras) {
        // Unlike clearConditionalUserProperty, this calls the delegate directly instead of queueing on
        // sdk.executor.
        delegate.logEvent(origin, name, extras);
    }

    @Override
    public final void beginAdUnitExposure(String name) {
        MeasurementClient sdk = delegate;
        // The trailing int chooses the action: 0 here for begin, 1 in endAdUnitExposure for end.
        SendTask task = new SendTask(sdk, name, 0);
        sdk.executor.execute(task);
    }

    @Override
    public final void endAdUnitExposure(String name) {
        MeasurementClient sdk = delegate;
        SendTask task = new SendTask(sdk, name, 1);
        sdk.executor.execute(task);
    }

    @Override
    public final void setConditionalUserProperty(Bundle params) {
        MeasurementClient sdk = delegate;
        // The two-argument constructor carries the whole params Bundle; no result is awaited.
        SendTask task = new SendTask(sdk, params);
        sdk.executor.execute(task);
    }

    @Override
    public final List<Bundle> getConditionalUserProperties(String origin, String pick) {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        ConditionalUserPropertyTask task = new ConditionalUserPropertyTask(sdk, origin, pick, receiver);
        sdk.executor.execute(task);
        List<Bundle> list = BundleReceiver.getValue(receiver.getBundle(5000L), List.class);
        // A null result becomes Collections.emptyList(), which is immutable, so callers must copy
        // it before adding entries.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public final Map<String, Object> getUserProperties(String origin, String pick, boolean extras) {
        MeasurementClient sdk = delegate;
        BundleReceiver receiver = new BundleReceiver();
        GetUserPropertiesTask task = new GetUserPropertiesTask(sdk, origin, pick, extras, receiver);
        sdk.executor.execute(task);
        Bundle bundle = receiver.getBundle(5000L);
        Map<String, Object> map;
        // A null or empty bundle yields the immutable Collections.emptyMap().
        if (bundle != null && bundle.size() != 0) {
            // Sized to the bundle, but filtering can leave it smaller, e.g. {a: 1L, b: true, c:
            // "x"} gives {a: 1L, c: "x"}.
            HashMap<String, Object> values = new HashMap<>(bundle.size());
            map = values;
            // keep only double, long and string values
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Integer, Boolean and any other type are dropped, not converted.
                if (!(value instanceof Double) && !(value instanceof Long) && !(value instanceof String)) {
                    continue;
                }
                values.put(key, value);
            }
        } else {
            map = Collections.emptyMap();
        }
        return map;
    }
}
