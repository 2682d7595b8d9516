/* Stand-in for navigation-ui's NavigationView destination listener: checks the item of the destination. */
package androidx.navigation.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class NavigationViewDestinationListener implements NavController.OnDestinationChangedListener {

    private final WeakReference<NavigationView> viewReference;

    public NavigationViewDestinationListener(WeakReference<NavigationView> viewReference, NavController navController) {
        this.viewReference = viewReference;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        NavigationView view = viewReference.get();
        if (view == null) {
            // The listener stays registered here, while the library removes it from the controller
            // once the view is gone.
            return;
        }
        Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(NavigationUI.matchDestinations(destination, Collections.singleton(item.getItemId())));
        }
    }
}
