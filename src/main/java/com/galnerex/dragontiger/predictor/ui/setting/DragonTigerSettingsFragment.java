package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.galnerex.dragontiger.predictor.R;

import app.account.SettingsFragment;

public class DragonTigerSettingsFragment extends SettingsFragment {

    @Override
    public void onStart() {
        super.mCalled = true;

        // Both h and i of f0 are pointed at this fragment before the drawer is locked closed.
        PreferenceManager pfm = f0;

        pfm.h = this;
        pfm.i = this;

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
