package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.galnerex.dragontiger.predictor.R;

import app.account.SettingsFragment;

public class DragonTigerSettingsFragment extends SettingsFragment {

    @Override
    public void onStart() {
        super.onStart();

        // Both listeners of the preference manager are pointed at this fragment before the drawer is locked closed.
        PreferenceManager pfm = mPreferenceManager;

        pfm.mOnPreferenceTreeClickListener = this;
        pfm.mOnDisplayPreferenceDialogListener = this;

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
