/* Stand-in for navigation-ui's NavigationView destination listener (obfuscated name): checks the item of the destination. */
package y0;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class e_2 implements NavController.OnDestinationChangedListener {

    private final WeakReference<NavigationView> viewReference;

    public e_2(WeakReference<NavigationView> viewReference, NavController navController) {
        this.viewReference = viewReference;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        NavigationView view = viewReference.get();
        if (view == null) {
            return;
        }
        Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(f_2.b(destination, Collections.singleton(item.getItemId())));
        }
    }
}
