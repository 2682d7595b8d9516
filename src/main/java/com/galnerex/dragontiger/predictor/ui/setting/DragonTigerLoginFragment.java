package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import app.account.LoginFragment;

public class DragonTigerLoginFragment extends LoginFragment {

    @Override
    public void onStart() {
        // This override does not call super.onStart(); it sets mCalled and locks the drawer closed.
        mCalled = true;

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
