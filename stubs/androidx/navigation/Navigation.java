/* Stand-in for androidx.navigation.Navigation: finds the NavController of the host around a view. */
package androidx.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentContainerView;

public class Navigation {

    public static NavController findNavController(Activity activity, int viewId) {
        return findNavController(activity.findViewById(viewId));
    }

    public static NavController findNavController(View view) {
        Object current = view;
        while (current instanceof View) {
            // Only the controller field of a FragmentContainerView is checked, not a controller
            // set as a view tag as in the library.
            if (current instanceof FragmentContainerView
                    && ((FragmentContainerView) current).navController != null) {
                return ((FragmentContainerView) current).navController;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
