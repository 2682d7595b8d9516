/*
 * Settings screen built as a preference fragment that also offers a change-password action in its
 * options menu. It inflates the root preference XML with a custom inflater. While resumed, it sets
 * the activity title and hides three spinners. onCreate caches these views from the hosting
 * activity and onResume uses them, so the fragment depends on an activity layout that contains
 * them. The menu item opens a dialog whose OK button is handled by ChangePasswordListener. That
 * listener stores the password here and routes the server reply to changePasswordCallback, which
 * turns the result code into a message.
 */
package app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.galnerex.dragontiger.predictor.R;

import app.member.AppConfig;
import common.BasePreferenceFragment;
import app.billing.BillingError;
import app.payment.PaymentManager.PaymentResultListener;

import org.json.JSONObject;

public class SettingsFragment extends BasePreferenceFragment {

    /**
     * These views belong to the host activity, not to this fragment's own layout.
     */
    public TextView titleView;
    public Spinner startTimeSpinner;
    public Spinner tableSpinner;
    public Spinner locationSpinner;
    /**
     * Set by ChangePasswordListener just before the change request is sent; nothing in this class
     * reads it.
     */
    public String password;

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public SettingsFragment() {

    }

    /**
     * Looks up the title view and spinners from requireActivity() only while they are still null. Later calls
     * keep the cached references.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call onCreateOptionsMenu is not invoked, and the change-password item never
        // appears.
        setHasOptionsMenu(true);

        if (titleView == null) {
            titleView = (TextView) requireActivity()
                    .findViewById(R.id.textViewActivitTitle);
        }

        if (startTimeSpinner == null) {
            startTimeSpinner = (Spinner) requireActivity()
                    .findViewById(R.id.spinner_start_time);
        }

        if (tableSpinner == null) {
            tableSpinner = (Spinner) requireActivity()
                    .findViewById(R.id.spinner_table);
        }

        if (locationSpinner == null) {
            locationSpinner = (Spinner) requireActivity()
                    .findViewById(R.id.spinner_location);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                requireActivity().onBackPressed();
                return true;

            case R.id.menu_change_password: {
                AppConfig.watchNetwork(getContext());
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.title_menu_change_password);
                // Inflated with no parent because the dialog supplies its own container. The same
                // view is handed to the listener so it can read the two password fields on OK.
                final View dialogView = LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_password, null);
                builder.setView(dialogView);
                builder.setPositiveButton(android.R.string.ok,
                        new ChangePasswordListener(this, dialogView));
                // The negative button has no listener, so it only dismisses the dialog.
                builder.setNegativeButton(android.R.string.no, null);
                final AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }

            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // This method reads and writes PreferenceManager's fields directly, so it needs the
        // manager that super.onCreate creates and fails fast without it.
        androidx.preference.PreferenceManager preferenceManager = this
                .mPreferenceManager;
        if (preferenceManager == null) {
            throw new RuntimeException(
                    "This should be called after super.onCreate.");
        }
        final Context context = getContext()
                ;
        // With mNoCommit on, default values written during inflation collect in one editor that is
        // applied once below. The flag is then switched back off.
        preferenceManager.mNoCommit = true;
        final prefs.PreferenceXmlInflater xmlInflater = new prefs.PreferenceXmlInflater(
                context, preferenceManager);
        final XmlResourceParser parser = context.getResources().getXml(
                R.xml.root_preferences);
        final PreferenceScreen newRootPreferenceScreen;
        try {
            newRootPreferenceScreen = (PreferenceScreen) xmlInflater.inflate(parser, null);
            newRootPreferenceScreen
                    .onAttachedToHierarchy(preferenceManager);
        } finally {
            // The parser is closed even if inflating or attaching throws.
            parser.close();
        }
        final SharedPreferences.Editor editor = preferenceManager.mEditor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.mNoCommit = false;
        PreferenceScreen screen = newRootPreferenceScreen;
        // A non-null rootKey selects a nested screen, and it must name a PreferenceScreen in the
        // inflated XML. A key that matches nothing makes findPreference return null, and null
        // fails instanceof, so that case also throws.
        if (rootKey != null) {
            final Preference p = screen.findPreference(rootKey);
            if (p instanceof PreferenceScreen) {
                screen = (PreferenceScreen) p;
            } else {
                throw new IllegalArgumentException(
                        "Preference object with key " + rootKey
                                + " is not a PreferenceScreen");
            }
        }
        boolean result = false;
        // A different current screen is detached before being replaced. Setting the same screen
        // again leaves result false and skips the rebind below.
        if (screen != preferenceManager.mPreferenceScreen) {
            if (preferenceManager.mPreferenceScreen != null) {
                preferenceManager.mPreferenceScreen.onDetached();
            }
            preferenceManager.mPreferenceScreen = screen;
            result = true;
        }
        // Bind the new screen now, or once initialisation has finished
        if (result && screen != null) {
            mHavePrefs = true;
            // The hasMessages check keeps at most one message 1 queued, so several calls in one
            // pass trigger a single bind.
            if (mInitDone
                    && !mHandler.hasMessages(1)) {
                mHandler.obtainMessage(1)
                        .sendToTarget();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.setting_main, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the views found in onCreate(). If any lookup returned null, this throws
        // NullPointerException.
        titleView.setText(R.string.action_settings);
        titleView.setVisibility(View.VISIBLE);
        locationSpinner.setVisibility(View.GONE);
        tableSpinner.setVisibility(View.GONE);
        startTimeSpinner.setVisibility(View.GONE);
    }

    /**
     * ChangePasswordListener installs this as PaymentManager's listener before sending the
     * request.
     */
    public PaymentResultListener changePasswordCallback = new PaymentResultListener() {

        @Override
        public void onResponse(final JSONObject json) {
            try {
                // The sign of resultCode picks the message. A negative value shows the failure
                // text and 0 shows the email-not-exist text. A positive value formats the success
                // string with resultMessage, so resultCode 1 with resultMessage "ok" shows the
                // success text filled with "ok".
                int resultCode = json.getInt("resultCode");
                if (resultCode < 0) {
                    String message = getString(
                            R.string.message_change_password_failure);
                    showMessage(message);
                    return;
                }
                if (resultCode == 0) {
                    String message = getString(
                            R.string.message_email_not_exist);
                    showMessage(message);
                    return;
                }
                if (resultCode > 0) {
                        final String message = json.getString("resultMessage");
                        showMessage(
                                getResources().getString(R.string.message_change_password_success, message));
                    return;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(BillingError error) {
            // Every error reported here shows the same connection-error text, whatever the
            // BillingError contains.
            showMessage(getString(R.string.message_connect_error));
        }
    };
}
