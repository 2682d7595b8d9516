/*
 * Builds a MeasurementClient whose executor records each task and runs it at once, with the
 * replies overridden per call. It then checks that AppMeasurementProxy routes its calls through
 * that client and reads the bundles sent back. Getters take the value under "r" and fall back to a
 * default when the reply lacks it or nothing arrives. User properties come back as a map holding
 * only some value types.
 */
package app.measurement;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import com.google.android.gms.measurement.internal.BundleReceiver;
import com.google.android.gms.measurement.internal.MeasurementClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementProxyTest {

    @Test
    public void tasksRunOnTheExecutorAndGettersFallBack() {
        List<Runnable> ran = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        // Running each task at once on the calling thread means a reply is sent before the proxy's
        // getter returns, and ran counts the tasks.
        MeasurementClient sdk = new MeasurementClient(task -> {
            ran.add(task);
            task.run();
        }) {
            @Override
            public void getMaxUserProperties(String origin, BundleReceiver receiver) {
                Bundle answer = new Bundle();
                if (origin.equals("app")) {
                    answer.putInt("r", 40);
                }
                receiver.send(answer);
            }

            @Override
            public void getCurrentScreenName(BundleReceiver receiver) {
                Bundle answer = new Bundle();
                answer.putString("r", "Home");
                receiver.send(answer);
            }

            @Override
            public void generateEventId(BundleReceiver receiver) {
                receiver.send(null);
            }

            @Override
            public void getConditionalUserProperties(String origin, String pick, BundleReceiver receiver) {
                receiver.send(new Bundle());
            }

            @Override
            public void getUserProperties(String origin, String pick, boolean includeInternal, BundleReceiver receiver) {
                Bundle answer = new Bundle();
                answer.putDouble("d", 1.5);
                answer.putLong("l", 2L);
                answer.putString("s", "x");
                answer.putInt("i", 3);
                answer.putString("n", null);
                receiver.send(answer);
            }

            @Override
            public void logEvent(String origin, String name, Bundle extras) {
                calls.add("log " + name);
            }
        };
        AppMeasurementProxy proxy = new AppMeasurementProxy(sdk);

        assertEquals(40, proxy.getMaxUserProperties("app"));
        // Any origin other than "app" gets an empty bundle, so the default of 25 is returned.
        assertEquals(25, proxy.getMaxUserProperties("other"));
        assertEquals("Home", proxy.getCurrentScreenName());
        assertNull(proxy.getGmpAppId()); // nothing answers within the wait
        proxy.generateEventId();
        proxy.generateEventId();
        // Each null reply to generateEventId adds one to the client's localEventIds, giving 2
        // after two calls.
        assertEquals(2, sdk.localEventIds);
        assertEquals(Collections.emptyList(), proxy.getConditionalUserProperties("app", "p"));
        // The double, long and string values survive, while the int 3 and the null string are left
        // out of the map.
        assertEquals("{d=1.5, l=2, s=x}", new TreeMap<>(proxy.getUserProperties("app", "p", true)).toString());
        proxy.beginAdUnitExposure("ad");
        proxy.setConditionalUserProperty(new Bundle());
        proxy.logEvent("app", "open", null);
        assertEquals(Collections.singletonList("log open"), calls);
        // The proxy is called eleven times above but the executor ran ten tasks, so exactly one
        // call reached the client directly.
        assertEquals(10, ran.size()); // all but k went through the executor
    }
}
