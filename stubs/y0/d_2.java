/* Stand-in for navigation-ui's NavigationView item listener (obfuscated name): navigates to the item. */
package y0;

import android.view.MenuItem;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

public class d_2 implements NavigationView.OnNavigationItemSelectedListener {

    private final NavController navController;
    private final NavigationView view;

    public d_2(NavController navController, NavigationView view) {
        this.navController = navController;
        this.view = view;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            navController.navigate(item.getItemId(), null, null);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
