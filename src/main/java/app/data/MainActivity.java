/*
 * Hosts the app's navigation drawer and navigation host, and wires the toolbar, drawer and menu to
 * a NavController in onCreate. nav_home is the only top-level destination, so "up" there opens the
 * drawer. Elsewhere, onSupportNavigateUp either pops the back stack or, when only one destination
 * is left, restarts the task at a parent graph through a deep-link intent. Drawer menu clicks go
 * through navListener, which sends billing to login when no email is stored and can open an
 * external page. refreshSubscription fills the drawer header from stored preferences and
 * AppConfig.
 */
package app.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.Openable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.ActionBarOnDestinationChangedListener;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.navigation.ui.NavigationViewDestinationListener;
import androidx.navigation.ui.NavigationViewItemListener;

import com.galnerex.dragontiger.predictor.R;
import com.galnerex.dragontiger.predictor.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Set;

import app.compat.ContextColors;
import app.member.AppConfig;
import app.member.BaseActivity;
import format.DateFormatter;
import prefs.PrefStore;
import util.DateUtil;

public class MainActivity extends BaseActivity {

    /**
     * Built in onCreate and read again by onSupportNavigateUp for its top-level set and its
     * openable drawer.
     */
    public AppBarConfiguration appBarConfiguration;
    /**
     * The drawer menu view; refreshSubscription writes into its header view at index 0.
     */
    public NavigationView navView;

    public HomeFragment homeFragment = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden, so the toolbar carries only navigation.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        /* set up drawer layout */
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        /* nav_home is the top-level destination, the drawer opens on it */
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(R.id.nav_home);
        // The builder is used only for its top-level ID set; the drawer is also passed to the
        // constructor directly.
        builder.openableLayout = drawer;
        appBarConfiguration = new AppBarConfiguration(builder.topLevelDestinations, drawer, null, null);
        NavController
                navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        /* keep the action bar in step with the current destination */
        navController.addOnDestinationChangedListener(new ActionBarOnDestinationChangedListener(this, appBarConfiguration));
        /* bind the drawer menu to the nav controller */
        NavigationView view = navView;
        // A NavigationView keeps one item-selected listener, so navListener replaces this one
        // further down. The destination listener that follows still keeps the checked item in step
        // with the controller.
        view.setNavigationItemSelectedListener(new NavigationViewItemListener(navController, view));
        WeakReference<NavigationView> reference = new WeakReference<>(view);
        // Held weakly so that the controller's listener does not keep the view alive.
        navController.addOnDestinationChangedListener(new NavigationViewDestinationListener(reference, navController));

        // Takes over menu clicks, so items go through navListener's routing rather than the
        // default NavigationUI mapping.
        navView.setNavigationItemSelectedListener(navListener);

        // Asks only when the permission is not granted. The answer arrives asynchronously with
        // request code 1, and onCreate continues without waiting for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        AppConfig.watchNetwork(this);
        homeFragment.bindViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        AppBarConfiguration configuration = appBarConfiguration;
        // Taken from the configuration, so a configuration without a drawer goes straight to the
        // back-stack cases.
        Openable openableLayout = configuration.openableLayout;
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = configuration.topLevelDestinations;
        boolean navigatedUp;
        if (openableLayout != null && currentDestination != null
                && NavigationUI.matchDestinations(currentDestination, topLevelDestinations)) {
            // on a top-level destination "up" opens the drawer
            openableLayout.open();
            navigatedUp = true;
        } else if (navController.getDestinationCountOnBackStack() == 1) {
            // only one destination left: restart the task at the nearest parent graph
            navigatedUp = false;
            NavDestination destination = navController.getCurrentDestination();
            int destId = destination.mId;
            NavGraph parent = destination.mParent;
            // Walks up the parent graphs while the current ID is the start destination of its
            // parent; the first graph that starts elsewhere is where "up" lands. Example: X is the
            // start of graph A, and A sits in graph B whose start is Y. A starts at X, so the walk
            // moves up; B does not start at A, so the new task targets B.
            while (parent != null) {
                if (parent.mStartDestId != destId) {
                    Bundle args = new Bundle();
                    Activity activity = navController.mActivity;
                    // When the activity was opened with a data URI, the original intent and the
                    // arguments its deep link matches are carried into the rebuilt task.
                    if (activity != null && activity.getIntent() != null
                            && navController.mActivity.getIntent().getData() != null) {
                        args.putParcelable("android-support-nav:controller:deepLinkIntent",
                                navController.mActivity.getIntent());
                        NavDestination.DeepLinkMatch match = navController.mGraph.matchDeepLink(
                                new NavDeepLinkRequest(navController.mActivity.getIntent()));
                        if (match != null) {
                            args.putAll(match.mDestination.addInDefaultArgs(match.mMatchingArgs));
                        }
                    }

                    Context context = navController.mContext;
                    Intent intent;
                    // Relaunches this same activity class if the context is an activity; otherwise
                    // uses the package's launch intent, or an empty intent when there is none.
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // NEW_TASK with CLEAR_TASK replaces the current task with the rebuilt stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    NavGraph graph = navController.mGraph;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int parentId = parent.mId;
                    // A breadth-first search of the graph tree for the parent graph's ID: nested
                    // graphs are expanded into the queue, and plain destinations are only checked.
                    ArrayDeque<NavDestination> candidates = new ArrayDeque<>();
                    candidates.add(graph);
                    NavDestination target = null;
                    while (!candidates.isEmpty() && target == null) {
                        NavDestination candidate = candidates.poll();
                        if (candidate.mId == parentId) {
                            target = candidate;
                        } else if (candidate instanceof NavGraph) {
                            for (NavDestination child : (NavGraph) candidate) {
                                candidates.add(child);
                            }
                        }
                    }
                    // A parent that cannot be found in the graph is treated as a setup error.
                    if (target == null) {
                        String name = NavDestination.getDisplayName(context, parentId);
                        throw new IllegalArgumentException("Navigation destination " + name
                                + " cannot be found in the navigation graph " + graph);
                    }
                    // buildDeepLinkIds gives the ID path from the root graph down to target, which
                    // the relaunched activity replays.
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.buildDeepLinkIds());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }

                    TaskStackBuilder stackBuilder = new TaskStackBuilder(context);
                    // Adds the manifest parent activities ahead of the intent; every intent in the
                    // stack then gets the deep-link intent as an extra.
                    stackBuilder.addNextIntentWithParentStack(new Intent(intent));
                    for (int i = 0; i < stackBuilder.mIntents.size(); i++) {
                        stackBuilder.mIntents.get(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    stackBuilder.startActivities();
                    Activity currentActivity = navController.mActivity;
                    if (currentActivity != null) {
                        // The current activity finishes, since the new task replaces it.
                        currentActivity.finish();
                    }
                    navigatedUp = true;
                    // Stops at the first suitable parent. If none is found, the loop ends with
                    // navigatedUp false and the superclass handles "up".
                    break;
                }
                destId = parent.mId;
                parent = parent.mParent;
            }
        } else {
            // The usual case pops one destination; it returns false when nothing could be popped.
            navigatedUp = navController.popBackStack();
        }
        return navigatedUp
                || super.onSupportNavigateUp();
    }

    /**
     * Routes drawer clicks by item ID and returns true for every item, which NavigationView takes
     * as showing that item as selected.
     */
    public NavigationView.OnNavigationItemSelectedListener navListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            NavController navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment);

            if(item.getItemId() == R.id.nav_setting) {
                navController.navigate(R.id.nav_setting, null, null);
            } else if(item.getItemId() == R.id.nav_billing) {
                // A stored email counts as signed in; without one, billing leads to the login
                // screen.
                String email = PrefStore.getString("email", null);
                if(email != null) {
                    navController.navigate(R.id.nav_billing, null, null);
                } else {
                    navController.navigate(R.id.nav_login, null, null);
                }
            } else if(item.getItemId() == R.id.facebook_page) {
                // Starts from the web address and switches to an app link only when the named
                // package is installed.
                PackageManager packageManager = getApplicationContext().getPackageManager();
                String page_id = "examplepage";
                String url = "https://www.facebook.com/"+ page_id;
                try {
                    int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    // Installed versions with a version code at or above this threshold get the
                    // facewebmodal link wrapping the web address; older ones get the page link.
                    if (versionCode >= 3002850) {
                        url = "fb://facewebmodal/f?href=" + "https://www.facebook.com/"+ page_id;
                    } else {
                        url = "fb://page/"+ page_id;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // If the package is not installed, the catch above leaves the web address in url.
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse(url));
                // Whatever app is registered for the URI opens it; the navigation controller is
                // not touched.
                startActivity(facebookIntent);
                return true;
            } else if(item.getItemId() == R.id.nav_login) {
                navController.navigate(R.id.nav_login, null, null);
            }
            return true;
        }
    };


    /**
     * Fills the drawer header: the member's nickname and email when an email is stored, and the
     * valid-date line from AppConfig.minVersion.
     */
    @Override
    public void refreshSubscription() {
        String email = PrefStore.getString("email", null);
        // Falls back to the nav_header_desc string when no nickname is stored.
        String nickname = PrefStore.getString("nickname", getString(R.string.nav_header_desc));

        TextView textView;
        if(email != null) {
            ((TextView) navView.getHeaderView(0).findViewById(R.id.textViewMemberNickname)).setText(nickname);
            ((TextView) navView.getHeaderView(0).findViewById(R.id.textViewMemberEmail)).setText(email);
            // The login item is only ever hidden here; with no email, its visibility is left as it
            // was.
            navView.getMenu().findItem(R.id.nav_login).setVisible(false);
        }

        textView = ((TextView) navView.getHeaderView(0).findViewById(R.id.textViewValidDateValue));
        // Parsed with the pattern yyyyMMddHHmmss into epoch milliseconds so it can be compared
        // with the clock.
        long validData = DateUtil.parseMillis(AppConfig.minVersion, "yyyyMMddHHmmss");

        String message;
        int color;
        // The text is the same either way; only the colour changes, yellow once the current time
        // is past the parsed value and white before it.
        if(System.currentTimeMillis() > validData) {
            message = DateFormatter.format(AppConfig.minVersion);
            color = R.color.colorYellow;
        } else {
            message = DateFormatter.format(AppConfig.minVersion);
            color = R.color.white;
        }
        // ContextColors resolves the colour resource against this activity.
        textView.setTextColor(ContextColors.Impl.getColor(this, color));
        textView.setText(message);
    }
}
