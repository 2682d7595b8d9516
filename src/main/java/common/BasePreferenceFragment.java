package common;

import android.app.AlertDialog;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Preference-screen base with the message dialog the other screens show through BaseFragment.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    public void showMessage(String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
