/*
 * Stand-in for androidx.navigation.NavController with its fragment navigator: reads the graph from
 * an XML resource, keeps a back stack of fragment destinations in the host container, and tells
 * its listeners of each change.
 */
package androidx.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class NavController {

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    private static class Entry {
        final NavDestination destination;
        final Fragment fragment;
        final Bundle arguments;

        Entry(NavDestination destination, Fragment fragment, Bundle arguments) {
            this.destination = destination;
            this.fragment = fragment;
            this.arguments = arguments;
        }
    }

    public final Context mContext;
    public final Activity mActivity;
    public NavGraph mGraph;

    private final FragmentActivity host;
    private final ViewGroup container;
    private final List<Entry> backStack = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new ArrayList<>();

    public NavController(FragmentActivity activity, ViewGroup container) {
        this.mContext = activity;
        this.mActivity = activity;
        this.host = activity;
        this.container = container;
        activity.getOnBackPressedDispatcher().addCallback(null, new OnBackPressedCallback(true) {
            @Override
            public boolean isEnabled() {
                return backStack.size() > 1;
            }

            @Override
            public void handleOnBackPressed() {
                popBackStack();
            }
        });
    }

    public void setGraph(int graphResId) {
        try (XmlResourceParser parser = mContext.getResources().getXml(graphResId)) {
            NavGraph graph = null;
            NavGraph current = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    // Every start tag becomes a destination of the enclosing graph here, argument,
                    // action and deepLink tags included, and only id, name, label and
                    // startDestination are read, while the library's inflater handles those tags
                    // apart.
                    NavDestination node = "navigation".equals(parser.getName()) ? new NavGraph() : new NavDestination();
                    AttributeSet attrs = Xml.asAttributeSet(parser);
                    for (int i = 0; i < attrs.getAttributeCount(); i++) {
                        String name = attrs.getAttributeName(i);
                        if ("id".equals(name)) {
                            node.mId = attrs.getAttributeResourceValue(i, 0);
                        } else if ("name".equals(name)) {
                            node.mClassName = attrs.getAttributeValue(i);
                        } else if ("label".equals(name)) {
                            int labelId = attrs.getAttributeResourceValue(i, 0);
                            node.mLabel = labelId != 0 ? mContext.getText(labelId) : attrs.getAttributeValue(i);
                        } else if ("startDestination".equals(name) && node instanceof NavGraph) {
                            ((NavGraph) node).mStartDestId = attrs.getAttributeResourceValue(i, 0);
                        }
                    }
                    if (current != null) {
                        current.addDestination(node);
                    } else {
                        graph = (NavGraph) node;
                    }
                    if (node instanceof NavGraph) {
                        current = (NavGraph) node;
                    }
                } else if (type == XmlPullParser.END_TAG && "navigation".equals(parser.getName()) && current != null) {
                    current = current.mParent;
                }
            }
            mGraph = graph;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        }
        // The start destination is pushed on top of any earlier back stack, which the library
        // clears when a graph is set again.
        navigate(mGraph.mStartDestId, null, null);
    }

    public NavGraph getGraph() {
        if (mGraph == null) {
            throw new IllegalStateException("You must call setGraph() before calling getGraph()");
        }
        return mGraph;
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1).destination;
    }

    public int getDestinationCountOnBackStack() {
        return backStack.size();
    }

    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        // Only destination ids are looked up, so an action id is reported as not found, though the
        // library resolves it from the current destination first; navOptions is ignored.
        NavDestination destination = getGraph().findNode(resId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination "
                    + NavDestination.getDisplayName(mContext, resId) + " cannot be found from the current destination "
                    + getCurrentDestination());
        }
        while (destination instanceof NavGraph) {
            destination = ((NavGraph) destination).findNode(((NavGraph) destination).mStartDestId);
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(destination.mClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create fragment " + destination.mClassName, e);
        }
        Bundle arguments = destination.addInDefaultArgs(args);
        fragment.setArguments(arguments);
        if (!backStack.isEmpty()) {
            host.removeFragment(backStack.get(backStack.size() - 1).fragment, false);
        }
        backStack.add(new Entry(destination, fragment, arguments));
        host.addFragment(fragment, container, false);
        dispatchChanged();
    }

    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        Entry top = backStack.remove(backStack.size() - 1);
        host.removeFragment(top.fragment, true);
        host.addFragment(backStack.get(backStack.size() - 1).fragment, container, true);
        dispatchChanged();
        return true;
    }

    public boolean navigateUp() {
        return popBackStack();
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!backStack.isEmpty()) {
            Entry top = backStack.get(backStack.size() - 1);
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    private void dispatchChanged() {
        Entry top = backStack.get(backStack.size() - 1);
        for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }
}
