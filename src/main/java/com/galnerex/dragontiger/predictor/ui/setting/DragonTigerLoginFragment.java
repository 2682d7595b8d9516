/*
 * Changes only onStart of the login screen, so the activity's navigation drawer cannot be opened
 * by the user while this screen is started.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import app.account.LoginFragment;

public class DragonTigerLoginFragment extends LoginFragment {

    @Override
    public void onStart() {
        // Runs LoginFragment's header set-up, then locks the drawer closed.
        super.onStart();

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
