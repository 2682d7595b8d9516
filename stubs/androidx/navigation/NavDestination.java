/* Stand-in for androidx.navigation.NavDestination: one screen of the navigation graph. */
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayDeque;

public class NavDestination {

    /** A deep link that matched a destination, with the arguments it carried. */
    public static class DeepLinkMatch {
        public final NavDestination mDestination;
        public final Bundle mMatchingArgs;

        public DeepLinkMatch(NavDestination destination, Bundle matchingArgs) {
            mDestination = destination;
            mMatchingArgs = matchingArgs;
        }
    }

    public int mId;
    public NavGraph mParent;
    public String mClassName;
    public CharSequence mLabel;

    public int getId() {
        return mId;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    public Bundle addInDefaultArgs(Bundle args) {
        // Only the given arguments are copied: declared argument defaults are not merged in, and
        // the result is never null, while the library returns null when there are no arguments and
        // no defaults.
        Bundle defaultArgs = new Bundle();
        if (args != null) {
            defaultArgs.putAll(args);
        }
        return defaultArgs;
    }

    /** The ids from the root graph down to this destination. */
    public int[] buildDeepLinkIds() {
        ArrayDeque<Integer> ids = new ArrayDeque<>();
        for (NavDestination current = this; current != null; current = current.mParent) {
            ids.addFirst(current.mId);
        }
        int[] result = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    public static String getDisplayName(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(0x" + Integer.toHexString(mId) + ") " + mClassName;
    }
}
