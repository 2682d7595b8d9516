/* Stand-in for navigation-ui's AppBarConfiguration: top-level ids and the drawer. */
package androidx.navigation.ui;

import androidx.customview.widget.Openable;

import java.util.HashSet;
import java.util.Set;

public class AppBarConfiguration {

    /** Stand-in for AppBarConfiguration.Builder. */
    public static class Builder {
        public final Set<Integer> topLevelDestinations = new HashSet<>();
        public Openable openableLayout;

        public Builder(int... topLevelDestinationIds) {
            for (int id : topLevelDestinationIds) {
                topLevelDestinations.add(id);
            }
        }
    }

    /** The top-level destination ids. */
    public final Set<Integer> topLevelDestinations;
    /** The layout that "up" opens on a top-level destination. */
    public final Openable openableLayout;

    public AppBarConfiguration(Set<Integer> topLevelDestinations, Openable openableLayout, Object fallbackOnNavigateUpListener, Object unused) {
        this.topLevelDestinations = topLevelDestinations;
        this.openableLayout = openableLayout;
    }
}
