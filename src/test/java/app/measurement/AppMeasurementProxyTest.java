package app.measurement;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import u2.j0_2;
import u2.k1_2;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementProxyTest {

    @Test
    public void tasksRunOnTheExecutorAndGettersFallBack() {
        List<Runnable> ran = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        k1_2 sdk = new k1_2(task -> {
            ran.add(task);
            task.run();
        }) {
            @Override
            public void getMaxUserProperties(String origin, j0_2 receiver) {
                Bundle answer = new Bundle();
                if (origin.equals("app")) {
                    answer.putInt("r", 40);
                }
                receiver.a(answer);
            }

            @Override
            public void getCurrentScreenName(j0_2 receiver) {
                Bundle answer = new Bundle();
                answer.putString("r", "Home");
                receiver.a(answer);
            }

            @Override
            public void generateEventId(j0_2 receiver) {
                receiver.a(null);
            }

            @Override
            public void getConditionalUserProperties(String origin, String pick, j0_2 receiver) {
                receiver.a(new Bundle());
            }

            @Override
            public void getUserProperties(String origin, String pick, boolean includeInternal, j0_2 receiver) {
                Bundle answer = new Bundle();
                answer.putDouble("d", 1.5);
                answer.putLong("l", 2L);
                answer.putString("s", "x");
                answer.putInt("i", 3);
                answer.putString("n", null);
                receiver.a(answer);
            }

            @Override
            public void c(String origin, String name, Bundle extras) {
                calls.add("log " + name);
            }
        };
        AppMeasurementProxy proxy = new AppMeasurementProxy(sdk);

        assertEquals(40, proxy.e("app"));
        assertEquals(25, proxy.e("other"));
        assertEquals("Home", proxy.l());
        assertNull(proxy.f()); // nothing answers within the wait
        proxy.b();
        proxy.b();
        assertEquals(2, sdk.c);
        assertEquals(Collections.emptyList(), proxy.m("app", "p"));
        assertEquals("{d=1.5, l=2, s=x}", new TreeMap<>(proxy.c("app", "p", true)).toString());
        proxy.a("ad");
        proxy.g(new Bundle());
        proxy.k("app", "open", null);
        assertEquals(Collections.singletonList("log open"), calls);
        assertEquals(10, ran.size()); // all but k went through the executor
    }
}
