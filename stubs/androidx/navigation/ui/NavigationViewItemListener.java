/* Stand-in for navigation-ui's NavigationView item listener: navigates to the item. */
package androidx.navigation.ui;

import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

public class NavigationViewItemListener implements NavigationView.OnNavigationItemSelectedListener {

    private final NavController navController;
    private final NavigationView view;

    public NavigationViewItemListener(NavController navController, NavigationView view) {
        this.navController = navController;
        this.view = view;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            // Navigates without the library's options (single top, pop up to the start) and leaves
            // an enclosing drawer open.
            navController.navigate(item.getItemId(), null, null);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
