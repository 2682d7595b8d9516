/*
 * Extends the account screen only to override onStart, so that while it is started the activity's
 * navigation drawer stays locked closed against user gestures.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import app.account.AccountScreen;

public class DragonTigerBillingFragment extends AccountScreen {

    @Override
    public void onStart() {
        super.onStart();
        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
