/*
 * Stand-in for navigation-ui's ActionBarOnDestinationChangedListener (obfuscated name): the title
 * follows the destination's label, and "up" shows on all but top-level destinations without a drawer.
 */
package y0;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public class b_2 implements NavController.OnDestinationChangedListener {

    private final AppCompatActivity activity;
    private final c_2 configuration;

    public b_2(AppCompatActivity activity, c_2 configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        if (destination.getLabel() != null) {
            activity.getSupportActionBar().setTitle(destination.getLabel());
        }
        boolean topLevel = f_2.b(destination, configuration.a);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(configuration.b != null || !topLevel);
    }
}
