package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import app.account.LoginFragment;

public class DragonTigerLoginFragment extends LoginFragment {

    @Override
    public void W() {
        // This override does not call super.W(); it sets M and locks the drawer closed.
        M = true;

        DrawerLayout drawer = (DrawerLayout) f0().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
