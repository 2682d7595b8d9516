package app.measurement;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import u2.b1_2;
import u2.c1_2;
import u2.d1_2;
import u2.j0_2;
import u2.k1_2;
import u2.x0_2;
import u2.z0_2;

import z2.g5_2;

/**
 * Runs each request as a task on the delegate's executor sdk.a; getters block the caller for a
 * bounded wait and some fall back to a default.
 */
public final class AppMeasurementProxy implements g5_2 {

    public final k1_2 delegate;

    public AppMeasurementProxy(k1_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int e(String origin) {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        d1_2 task = new d1_2(sdk, origin, receiver);
        sdk.a.execute(task);
        // When no Integer comes back within the wait, 25 is returned instead.
        Integer result = j0_2.U(receiver.S(10000L), Integer.class);
        return result == null ? 25 : result.intValue();
    }

    @Override
    public final long b() {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        b1_2 task = new b1_2(sdk, receiver, 2);
        sdk.a.execute(task);
        // Each fallback also increments sdk.c, so repeated fallbacks add a growing offset to the
        // random value.
        Long result = j0_2.U(receiver.S(500L), Long.class);
        // fall back to a locally generated id when no answer arrives in time
        return result == null ? new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++sdk.c
                : result.longValue();
    }

    @Override
    public final String f() {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        b1_2 task = new b1_2(sdk, receiver, 1);
        sdk.a.execute(task);
        // Waits only 50, a tenth of the other string getters.
        return receiver.T(50L);
    }

    @Override
    public final String i() {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        b1_2 task = new b1_2(sdk, receiver, 4);
        sdk.a.execute(task);
        return receiver.T(500L);
    }

    @Override
    public final String l() {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        b1_2 task = new b1_2(sdk, receiver, 0);
        sdk.a.execute(task);
        return receiver.T(500L);
    }

    @Override
    public final String j() {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        b1_2 task = new b1_2(sdk, receiver, 3);
        sdk.a.execute(task);
        return receiver.T(500L);
    }

    /**
     * Returns as soon as the task is queued; nothing reports whether it ran.
     */
    @Override
    public final void h(String origin, String name, Bundle extras) {
        k1_2 sdk = delegate;
        x0_2 task = new x0_2(sdk, origin, name, extras);
        sdk.a.execute(task);
    }

    @Override
    public final void k(String origin, String name, Bundle extras) {
        // Unlike h, this calls the delegate directly instead of queueing on sdk.a.
        delegate.c(origin, name, extras);
    }

    @Override
    public final void a(String name) {
        k1_2 sdk = delegate;
        z0_2 task = new z0_2(sdk, name, 0);
        sdk.a.execute(task);
    }

    @Override
    public final void d(String name) {
        k1_2 sdk = delegate;
        z0_2 task = new z0_2(sdk, name, 1);
        sdk.a.execute(task);
    }

    @Override
    public final void g(Bundle params) {
        k1_2 sdk = delegate;
        z0_2 task = new z0_2(sdk, params);
        sdk.a.execute(task);
    }

    @Override
    public final List<Bundle> m(String origin, String pick) {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        x0_2 task = new x0_2(sdk, origin, pick, receiver);
        sdk.a.execute(task);
        List<Bundle> list = j0_2.U(receiver.S(5000L), List.class);
        // A missing answer yields an immutable empty list, never null.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public final Map<String, Object> c(String origin, String pick, boolean extras) {
        k1_2 sdk = delegate;
        j0_2 receiver = new j0_2();
        c1_2 task = new c1_2(sdk, origin, pick, extras, receiver);
        sdk.a.execute(task);
        Bundle bundle = receiver.S(5000L);
        Map<String, Object> map;
        // A null or empty bundle yields an immutable empty map.
        if (bundle != null && bundle.size() != 0) {
            HashMap<String, Object> values = new HashMap<>(bundle.size());
            map = values;
            // keep only double, long and string values
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values of any other type, and null values, are dropped.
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
