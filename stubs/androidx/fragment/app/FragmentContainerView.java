/*
 * Stand-in for androidx.fragment.app.FragmentContainerView with a NavHostFragment: when inflated
 * with a navGraph attribute it reads the graph and shows its start destination, so that the start
 * fragment is created during the activity's onCreate as androidx does.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.navigation.NavController;

public class FragmentContainerView extends FrameLayout {

    public NavController navController;

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int graphId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        Context host = context;
        while (!(host instanceof FragmentActivity) && host instanceof ContextWrapper) {
            host = ((ContextWrapper) host).getBaseContext();
        }
        if (graphId != 0 && host instanceof FragmentActivity) {
            navController = new NavController((FragmentActivity) host, this);
            navController.setGraph(graphId);
        }
    }
}
