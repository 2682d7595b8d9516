/* Stand-in for the measurement SDK's internal API interface. */
package z2;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface g5_2 {
    /** Most user properties an origin may set. */
    int e(String origin);

    /** A new event id. */
    long b();

    /** The GMP app id. */
    String f();

    /** The current screen class. */
    String i();

    /** The current screen name. */
    String l();

    /** The cached app instance id. */
    String j();

    /** Clears a conditional user property. */
    void h(String origin, String name, Bundle extras);

    /** Logs an event. */
    void k(String origin, String name, Bundle extras);

    /** Begins an ad unit exposure. */
    void a(String name);

    /** Ends an ad unit exposure. */
    void d(String name);

    /** Sets a conditional user property. */
    void g(Bundle params);

    /** The conditional user properties. */
    List<Bundle> m(String origin, String pick);

    /** The user properties. */
    Map<String, Object> c(String origin, String pick, boolean extras);
}
