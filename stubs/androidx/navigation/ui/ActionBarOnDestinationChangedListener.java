/*
 * Stand-in for navigation-ui's ActionBarOnDestinationChangedListener: the title
 * follows the destination's label, and "up" shows on all but top-level destinations without a drawer.
 */
package androidx.navigation.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public class ActionBarOnDestinationChangedListener implements NavController.OnDestinationChangedListener {

    private final AppCompatActivity activity;
    private final AppBarConfiguration configuration;

    public ActionBarOnDestinationChangedListener(AppCompatActivity activity, AppBarConfiguration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        if (destination.getLabel() != null) {
            // The label is used as it stands; the library fills its {argument} placeholders from
            // the arguments.
            activity.getSupportActionBar().setTitle(destination.getLabel());
        }
        boolean topLevel = NavigationUI.matchDestinations(destination, configuration.topLevelDestinations);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(configuration.openableLayout != null || !topLevel);
    }
}
