/* Stand-in for androidx.navigation.NavGraph: a destination holding destinations, with a start. */
package androidx.navigation;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavGraph extends NavDestination implements Iterable<NavDestination> {

    public int mStartDestId;
    public final List<NavDestination> mNodes = new ArrayList<>();

    public void addDestination(NavDestination node) {
        node.mParent = this;
        mNodes.add(node);
    }

    /** The destination with this id in this graph or its nested graphs, or null. */
    public NavDestination findNode(int id) {
        if (mId == id) {
            return this;
        }
        for (NavDestination node : mNodes) {
            NavDestination found = node instanceof NavGraph ? ((NavGraph) node).findNode(id)
                    : node.mId == id ? node : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The graph declares no deep links, so no request matches. */
    public DeepLinkMatch matchDeepLink(NavDeepLinkRequest request) {
        return null;
    }

    @Override
    public Iterator<NavDestination> iterator() {
        return mNodes.iterator();
    }
}
