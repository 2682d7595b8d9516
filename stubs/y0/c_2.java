/* Stand-in for navigation-ui's AppBarConfiguration (obfuscated name): top-level ids and the drawer. */
package y0;

import java.util.HashSet;
import java.util.Set;

public class c_2 {

    /** Stand-in for AppBarConfiguration.Builder. */
    public static class b_2 {
        public final Set<Integer> a = new HashSet<>();
        public n0.c_2 b;

        public b_2(int... topLevelDestinationIds) {
            for (int id : topLevelDestinationIds) {
                a.add(id);
            }
        }
    }

    /** The top-level destination ids. */
    public final Set<Integer> a;
    /** The layout that "up" opens on a top-level destination. */
    public final n0.c_2 b;

    public c_2(Set<Integer> topLevelDestinations, n0.c_2 openableLayout, Object fallbackOnNavigateUpListener, Object unused) {
        this.a = topLevelDestinations;
        this.b = openableLayout;
    }
}
