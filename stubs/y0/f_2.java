/* Stand-in for navigation-ui's NavigationUI helpers (obfuscated name). */
package y0;

import androidx.navigation.NavDestination;

import java.util.Set;

public class f_2 {

    /** Whether the destination or one of its parent graphs has one of the ids. */
    public static boolean b(NavDestination destination, Set<Integer> destinationIds) {
        for (NavDestination current = destination; current != null; current = current.mParent) {
            if (destinationIds.contains(current.mId)) {
                return true;
            }
        }
        return false;
    }
}
