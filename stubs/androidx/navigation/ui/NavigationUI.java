/* Stand-in for navigation-ui's NavigationUI helpers. */
package androidx.navigation.ui;

import androidx.navigation.NavDestination;

import java.util.Set;

public class NavigationUI {

    /** Whether the destination or one of its parent graphs has one of the ids. */
    public static boolean matchDestinations(NavDestination destination, Set<Integer> destinationIds) {
        for (NavDestination current = destination; current != null; current = current.mParent) {
            if (destinationIds.contains(current.mId)) {
                return true;
            }
        }
        return false;
    }
}
