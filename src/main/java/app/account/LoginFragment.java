/*
 * Runs a combined login and registration screen. Login, registration and password reset all build
 * an XML member record holding the device ID, time zone, language and version code, encrypt it
 * with a key kept in HtmlCache.secureKey, and post it through the shared PaymentManager after
 * pointing its listener at the matching callback. Login and register disable both buttons while a
 * request is out, and each failure path turns them back on. On success the account data goes into
 * PrefStore and the fragment navigates up. Password reset is two requests chained through
 * resetEmail: the dialog listener asks for a key, resetKeyCallback sends the encrypted record, and
 * resetPasswordCallback puts the returned password into the form.
 */
package app.account;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.billing.BillingError;

import com.galnerex.dragontiger.predictor.R;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.member.AppConfig;
import app.member.ViewTags;

import app.payment.PaymentManager;
import app.payment.PaymentManager.PaymentResultListener;
import app.payment.PaymentManagerProvider;
import prefs.PrefStore;
import prefs.PrefsUtils;
import util.DateUtil;

import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class LoginFragment extends BetSettingsFragment {

    /**
     * Time of the last back press that only showed the exit toast; zero means there has been none
     * yet.
     */
    public long lastBackPressTime = 0;

    /**
     * Double press to exit: a press more than 2000 ms after the recorded one shows a toast and
     * records the time, and a press within 2000 ms finishes the activity. For example, presses at
     * 10000 and 11500 exit, while presses at 10000 and 12500 show the toast twice.
     */
    public OnBackPressedCallback exitCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now;
                Toast.makeText(getContext(), getString(R.string.exit_title), Toast.LENGTH_SHORT).show();
            }else {
                requireActivity().finish();
            }
        }
    };

    public EditText emailField;
    public EditText passwordField;
    public EditText passwordConfirmField;
    public EditText nicknameField;
    public TextView  privacyText;
    public NavController navController;
    public Button loginButton;
    public Button registerButton;

    /**
     * Login clicks counted by the throttle in onClickLogin; the count goes back to zero once five
     * minutes have passed.
     */
    public int loginAttempts = 0;
    /**
     * Epoch milliseconds of the latest login click, including refused ones, used for the
     * five-minute window.
     */
    public long loginAttemptTime = 0l;

    /**
     * Receives the /login response. Both buttons are turned back on first, so every outcome leaves
     * them clickable, including the early return when the fragment is detached.
     */
    public PaymentResultListener loginCallback = new PaymentResultListener() {
        public void onResponse(JSONObject result) {

            try {
                loginButton.setEnabled(true);
                registerButton.setEnabled(true);

                if(getContext() == null || !isAdded()) {
                    return;
                }

                int resultCode = result.getInt("resultCode");

                // A code of zero or below is a failure mapped to a message. A negative code not
                // handled below leaves the message empty, so the alert shows only its title.
                if (resultCode <= 0) {

                    String message  = "";

                    if (resultCode == 0) {
                        message = getString(R.string.message_login_not_exist);
                     }else if (resultCode == -1) {
                        message = getString(R.string.message_login_error);
                    }else if (resultCode == -2) {
                        message = getString(R.string.message_login_password_wrong);
                    }else if (resultCode == -3) {
                        // For -3 the server's resultMessage is a count shown in the device-changed
                        // text. A blank value is treated as "0" so parseLong does not throw, while
                        // a non-numeric value throws and ends in the outer catch's toast.
                        String resultMessage = result.getString("resultMessage");

                        if (resultMessage == null || resultMessage.trim().length() == 0) {
                            resultMessage = "0";
                        }

                        long count = Long.parseLong(resultMessage);
                        message = getResources().getString(R.string.message_android_changed, count);
                    }else if (resultCode == -1000) {
                        // For -1000 the server's own text is shown as it is.
                        message = result.getString("resultMessage");
                    }

                    showAlert(getString(R.string.title_login), message);

                } else {

                    // The email is taken from the form, because only the nickname is read from the
                    // response.
                    String email = emailField.getText().toString();
                    String nickname = result.getString("nickname");

                    // The nickname is written to both PrefStore and PrefsUtils, which are separate
                    // stores.
                    PrefStore.putString("email", email);
                    PrefStore.putString("nickname", nickname);
                    PrefsUtils.putString("nickname", nickname);

                    // Each optional field has its own try, so a missing key (getString throws
                    // JSONException) skips only that field and does not stop the login.
                    // html_source and its version code are stored only when the source is not
                    // blank.
                    try {
                        String htmlSource = result.getString("html_source");

                        if (htmlSource != null && htmlSource.trim().length() > 0) {
                            String versionCode = result.getString("html_source_version_code");
                            PrefStore.putString("html_source_version_code", versionCode);
                            PrefStore.putString("html_source", htmlSource);
                        }
                    }catch(Exception e) {
                        Log.d("ExampleApp", "HTML SOURCE error");
                    }

                    try {
                        String memberType = result.getString("member_type");
                        PrefStore.putString("member_type", memberType);
                    }catch(Exception e) {
                    }

                    try {
                        String accountNo = result.getString("account_no_1xbet");
                        PrefStore.putString("account_no_1xbet", accountNo);
                    }catch(Exception e) {
                    }

                    // Leaves the screen only after all the preferences have been written.
                    navController.navigateUp();
                }
            }catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(BillingError error) {
            loginButton.setEnabled(true);
            registerButton.setEnabled(true);
            if(getContext() == null || !isAdded()) {
                return;
            }
            showMessage(getString(R.string.message_connect_error));
        }
    };

    /**
     * Receives the /register response. can_register is set to false at the start and put back to
     * true on each failure path, so after a successful registration it stays false.
     */
    public PaymentResultListener registerCallback = new PaymentResultListener() {
        public void onResponse(JSONObject result) {

            try {

                PrefStore.putBoolean("can_register", false);

                // When the fragment is detached, the flag and buttons are restored as on a
                // failure, since no result can be shown.
                if(getContext() == null || !isAdded()) {
                    PrefStore.putBoolean("can_register", true);
                    registerButton.setEnabled(true);
                    loginButton.setEnabled(true);

                    return;
                }

                int resultCode = result.getInt("resultCode");

                // The specific codes -1000, -2 and -3 are checked before the general branch for
                // zero and below, which would otherwise catch all of them.
                if (resultCode == -1000) {
                    PrefStore.putBoolean("can_register", true);
                    registerButton.setEnabled(true);
                    loginButton.setEnabled(true);

                    String resultMessage = result.getString("resultMessage");
                    showMessage(resultMessage);
                    return;
                }

                if (resultCode == -2) {
                    PrefStore.putBoolean("can_register", true);
                    registerButton.setEnabled(true);
                    loginButton.setEnabled(true);

                    String resultMessage = getString(R.string.member_email_server_duplicate);
                    showMessage(resultMessage);
                    return;
                }

                if (resultCode == -3) {
                    PrefStore.putBoolean("can_register", true);
                    registerButton.setEnabled(true);
                    loginButton.setEnabled(true);

                    String resultMessage = getString(R.string.message_deviceid_duplicate);
                    showMessage(resultMessage);
                    return;
                }

                if (resultCode <= 0) {
                    PrefStore.putBoolean("can_register", true);
                    registerButton.setEnabled(true);
                    loginButton.setEnabled(true);

                    String resultMessage = result.getString("resultMessage");

                    // Blank server text falls back to the generic failure string.
                    if (resultMessage == null || resultMessage.trim().length() == 0) {
                        resultMessage = getString(R.string.member_register_failure);
                    }

                    showMessage(resultMessage);
                } else {
                    String resultMessage = getString(R.string.member_register_success);
                    showAlert(getString(R.string.title_register), resultMessage);

                    // The stored nickname is the one typed into the form; the response is not read
                    // for it here.
                    String email = emailField.getText().toString();
                    String nickname = nicknameField.getText().toString();

                    PrefsUtils.putString("nickname", nickname);

                    PrefStore.putString("email", email);
                    PrefStore.putString("nickname", nickname);

                    try {
                        String htmlSource = result.getString("html_source");

                        if (htmlSource != null && htmlSource.trim().length() > 0) {
                            String versionCode = result.getString("html_source_version_code");
                            PrefStore.putString("html_source_version_code", versionCode);
                            PrefStore.putString("html_source", htmlSource);
                        }
                    }catch(Exception e) {
                        Log.d("ExampleApp", "HTML SOURCE error");
                    }

                    navController.navigateUp();
                }
            }catch(Exception e) {
                // A JSON error restores the flag and buttons like any other failure before showing
                // the toast.
                PrefStore.putBoolean("can_register", true);
                registerButton.setEnabled(true);
                loginButton.setEnabled(true);

                e.printStackTrace();
                Toast.makeText(requireContext(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(BillingError error) {
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            if(getContext() == null || !isAdded()) {
                return;
            }

            showMessage(getString(R.string.message_connect_error));
        }
    };

    /**
     * Renders the privacy and terms string as HTML with line breaks between blocks and starts the
     * network watcher. It then opens the Google account picker at once so the email can be filled
     * in; request code 101 ties the picker's result to onActivityResult.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        privacyText.setText(Html.fromHtml(getString(R.string.message_privacy_service_term), Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));

        AppConfig.watchNetwork(requireContext());

        navController = Navigation.findNavController(view);

        String canRegister = PrefStore.getInstance().getString("can_register");

        // Registration is enabled only when the stored flag is absent or "T"; otherwise the button
        // keeps its state from the layout.
        if (canRegister == null || canRegister.equals("T")) {
            registerButton.setEnabled(true);
        }

        // Tapping the email field opens the account picker again.
        emailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, null, null, null, null);
                startActivityForResult(intent, 101);
            }
        });

        Intent intent = AccountManager.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, null, null, null, null);
        startActivityForResult(intent, 101);
    }

    /**
     * Throttle: clicks one to three go through. A fourth click within 300000 ms of the previous
     * one is refused, and its time becomes the new reference, so repeated clicks keep extending
     * the lock. A click after a five-minute gap resets the count to 0 and carries on. The count
     * rises before validation, so clicks refused for bad input also count.
     */
    public void onClickLogin(View view) {

        loginAttempts++;

        if (loginAttempts > 3) {
            if (System.currentTimeMillis() - loginAttemptTime < 300000l) {
                loginAttemptTime = System.currentTimeMillis();
                showMessage(getString(R.string.message_login_time_over));
                return;
            }else {
                loginAttempts = 0;
            }
        }

        // Recorded before validation, so each click that gets past the throttle restarts the
        // five-minute window.
        loginAttemptTime = System.currentTimeMillis();
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);

        // A random UUID is 36 characters with four hyphens. Its first 32 characters, for example
        // "123e4567-e89b-12d3-a456-42661417", encrypt the record and are also sent with it. The
        // key is stored before validation, so even a refused click replaces the shared key.
        String secureKey = UUID.randomUUID().toString().substring(0, 32);
        HtmlCache.secureKey = secureKey;

        String xmlMessage = "";
        String email = emailField.getText().toString();

        if (email == null || email.trim().length() == 0 || !DateUtil.isEmail(email)) {
            showMessage(getString(R.string.message_email_wrong));
            loginButton.setEnabled(true);
            registerButton.setEnabled(true);
            return;
        }

        String password = passwordField.getText().toString();

        // The length check runs on the trimmed password, but the untrimmed value is what gets
        // sent.
        if (password == null || password.trim().length() < 3) {
            showMessage(getString(R.string.message_password_wrong));
            loginButton.setEnabled(true);
            registerButton.setEnabled(true);
            return;
        }

        // Emulators are refused before any device data is read.
        if (isEmulator()) {
            showMessage(getString(R.string.message_not_real_device));
            loginButton.setEnabled(true);
            registerButton.setEnabled(true);
            return;
        }

        String androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String timeZone = TimeZone.getDefault().getID();
        // Locale.toString gives forms such as "en_US", or "en" when there is no country.
        String language = Locale.getDefault().toString();

        // Values typed by the user go through escapeXml, while the device ID, time zone, language
        // and stored values go in as they are. The resultCode element carries the app version
        // code, and a missing push token gives an empty pushKey.
        xmlMessage = "<com.galnerex.casino.pojo.Member> \n" +
                "\t<email>" + escapeXml(email) + "</email>\n" +
                "\t\t<password>" + escapeXml(password) + "</password>\n" +
                "\t\t<androidId>" + androidId + "</androidId>\n" +
                "\t\t<timeZone>" + timeZone + "</timeZone>\n" +
                "\t\t<language>" + language + "</language>\n" +
                "\t\t<resultCode>" + AppConfig.versionCode + "</resultCode>\n" +
                "\t\t<pushKey>" + PrefsUtils.getString("push_token", "") + "</pushKey>\n" +
                "\t\t<androidUpdateDate>" + DateUtil.getUpdateDate() + "</androidUpdateDate>\n" +
                "</com.galnerex.casino.pojo.Member>";

        // The encrypted text replaces the plain XML, so only the ciphertext and the key are placed
        // in the request.
        xmlMessage = AesCipher.encryptQuietly(xmlMessage, secureKey);

        TreeMap<String, Object> params = new TreeMap();
        params.put("xmlMessage", xmlMessage);
        params.put("secureKey", secureKey);

        PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
        // Pointing the shared manager's listener here just before the request routes this response
        // to loginCallback.
        paymentManager.listener = loginCallback;
        paymentManager.request(AppConfig.baseUrl + "/login", params);
    }

    /**
     * Both buttons are disabled first, and every refusal below turns both back on before
     * returning. The checks run in order (email, password, confirmation, trimmed match, nickname,
     * emulator, push token), and the first one that fails shows its message.
     */
    public void onClickRegister(View view) {

        registerButton.setEnabled(false);
        loginButton.setEnabled(false);

        String xmlMessage = "";
        String email = emailField.getText().toString();

        if (email == null || email.trim().length() == 0 || !DateUtil.isEmail(email)) {
            showMessage(getString(R.string.message_email_wrong));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        String password = passwordField.getText().toString();
        String password2 = passwordConfirmField.getText().toString();

        if (password == null || password.trim().length() < 3) {
            showMessage(getString(R.string.message_password_wrong));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        if (password2 == null || password2.trim().length() < 3) {
            showMessage(getString(R.string.message_password_wrong));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        // Both passwords are compared after trimming, so "abc " and "abc" match.
        if (!password.trim().equals(password2.trim())) {
            showMessage(getString(R.string.message_password_not_equal));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        String nickname = nicknameField.getText().toString();

        if (nickname == null || nickname.trim().length() == 0) {
            showMessage(getString(R.string.message_nickname_wrong));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        if (isEmulator()) {
            showMessage(getString(R.string.message_not_real_device));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        // Unlike login, a push token is required here; without one no request is sent.
        String pushToken = PrefsUtils.getString("push_token", null);

        if (pushToken == null || pushToken.trim().length() == 0) {
            showMessage(getString(R.string.member_register_failure));
            registerButton.setEnabled(true);
            loginButton.setEnabled(true);
            return;
        }

        String androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String timeZone = TimeZone.getDefault().getID();
        // Built from its parts, so a locale with no country gives "en_" rather than "en".
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        xmlMessage = "<com.galnerex.casino.pojo.Member> \n" +
                "\t<email>" + escapeXml(email) + "</email>\n" +
                "\t\t<password>" + escapeXml(password) + "</password>\n" +
                "\t\t<nickname>" + escapeXml(nickname) + "</nickname>\n" +
                "\t\t<timeZone>" + timeZone + "</timeZone>\n" +
                "\t\t<language>" + language + "</language>\n" +
                "\t\t<androidId>" + androidId + "</androidId>\n" +
                "\t\t<resultCode>" + AppConfig.versionCode + "</resultCode>\n" +
                "\t\t<pushKey>" + pushToken + "</pushKey>\n" +
                "\t\t<androidUpdateDate>" + DateUtil.getUpdateDate() + "</androidUpdateDate>\n" +
                "</com.galnerex.casino.pojo.Member>";

        // The key is made only after every check has passed, so a refused registration leaves
        // HtmlCache.secureKey as it was.
        String secureKey = UUID.randomUUID().toString().substring(0, 32);
        HtmlCache.secureKey = secureKey;

        xmlMessage = AesCipher.encryptQuietly(xmlMessage, secureKey);

        TreeMap<String, Object> params = new TreeMap();
        params.put("xmlMessage", xmlMessage);
        params.put("secureKey", secureKey);

        PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
        paymentManager.listener = registerCallback;
        paymentManager.request(AppConfig.baseUrl + "/register", params);
    }

    /**
     * Only results for the picker's request code 101 are used: the account name in the
     * "authAccount" extra fills the email field. A null data intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 101) {
                String authAccount = data.getExtras().getString("authAccount");
                emailField.setText(authAccount);
            }
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.login_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_reset_password) {

            // The reset dialog reuses the dialog_add layout with both labels set to the email
            // title. OK hands the inflated view to EmailDialogListener, which reads the address
            // from it.
            AlertDialog.Builder imgDialog = new AlertDialog.Builder(requireContext());
            imgDialog.setTitle(R.string.title_menu_reset_password);

            LayoutInflater inflater = LayoutInflater.from(requireContext());
            View subView = inflater.inflate(R.layout.dialog_add, null);

            final TextView locationEditText = (TextView) subView.findViewById(R.id.textViewLocation);
            final TextView locationNameEditText = (TextView) subView.findViewById(R.id.textViewDialogName);

            locationEditText.setText(R.string.title_email);
            locationNameEditText.setText(R.string.title_email);

            imgDialog.setView(subView);
            imgDialog.setPositiveButton(android.R.string.ok, new EmailDialogListener(this, subView));

            imgDialog.setNegativeButton(android.R.string.cancel, null);
            imgDialog.create().show();
        }else if (id == R.id.menu_privay_service) {

            // The privacy dialog shows the policy and both parts of the terms joined together; OK
            // only closes it.
            AlertDialog.Builder imgDialog = new AlertDialog.Builder(requireContext());

            LayoutInflater inflater = LayoutInflater.from(requireContext());
            View subView = inflater.inflate(R.layout.dialog_privacy, null);

            final TextView privacyTextView = (TextView) subView.findViewById(R.id.textViewPrivacy);
            final TextView serviceTextView = (TextView) subView.findViewById(R.id.textViewService);

            privacyTextView.setText(R.string.privacy_policy);
            serviceTextView.setText(getString(R.string.terms_of_service1) + getString(R.string.terms_of_service2));
            imgDialog.setView(subView);
            imgDialog.setPositiveButton(android.R.string.ok, null);

            imgDialog.create().show();
        }else {
            return false;
        }

        return true;
    }

    /**
     * Email carried from the reset dialog to resetKeyCallback; it is null when no reset is
     * pending.
     */
    public String resetEmail = null;
    /**
     * Receives the /reset/password response, returning before reading it if the fragment is
     * detached.
     */
    public PaymentResultListener resetPasswordCallback = new PaymentResultListener() {
        public void onResponse(JSONObject result) {

            if(getContext() == null || !isAdded()) {
                return;
            }

            try {
                int resultCode = result.getInt("resultCode");

                // -1000 shows the server's text, -2 means the device does not match, 0 means the
                // email is unknown, and any other negative code gives a general failure. A
                // positive code carries the new password in resultMessage, which is placed in the
                // password field so the user can log in.
                if (resultCode == -1000) {
                    String resultMessage = result.getString("resultMessage");

                    showMessage(resultMessage);
                }else if (resultCode == -2) {
                    String resultMessage = getString(R.string.message_android_id_not_equal);

                    showMessage(resultMessage);
                }else if (resultCode == 0) {
                    String resultMessage = getString(R.string.message_email_not_exist);

                    showMessage(resultMessage);
                } else if (resultCode < 0) {
                    String resultMessage = getString(R.string.message_reset_password_failure);

                    showMessage(resultMessage);
                } else if (resultCode > 0){
                    String newPassword = result.getString("resultMessage");
                    passwordField.setText(newPassword);
                }

            }catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.message_unexpteced_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(BillingError error) {
            if(getContext() == null || !isAdded()) {
                return;
            }
            showMessage(getString(R.string.message_connect_error));
        }
    };

    /**
     * Second step of the reset. The /key response's resultMessage becomes the shared key, and the
     * record with resetEmail is encrypted with it and posted to /reset/password with the plain
     * email alongside. No key goes with this request, because the server issued it.
     */
    public PaymentResultListener resetKeyCallback = new PaymentResultListener() {
        public void onResponse(JSONObject result) {

            try {
                HtmlCache.secureKey = result.getString("resultMessage");

                String xmlMessage = "";

                // requireContext throws if the fragment has detached; the catch below only prints
                // the error, and no reset request is sent.
                String androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                String timeZone = TimeZone.getDefault().getID();
                String language = Locale.getDefault().toString();

                xmlMessage = "<com.galnerex.casino.pojo.Member> \n\t" +
                        "<email>" + escapeXml(resetEmail) + "</email>\n" +
                        "\t\t<androidId>" + androidId + "</androidId>\n" +
                        "\t\t<timeZone>" + timeZone + "</timeZone>\n" +
                        "\t\t<language>" + language + "</language>\n" +
                        "\t\t<resultCode>" + AppConfig.versionCode + "</resultCode>\n" +
                        "</com.galnerex.casino.pojo.Member>";

                xmlMessage = AesCipher.encryptQuietly(xmlMessage, HtmlCache.secureKey);

                TreeMap<String, Object> params = new TreeMap();
                params.put("xmlMessage", xmlMessage);
                params.put("email", resetEmail);

                PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
                paymentManager.listener = resetPasswordCallback;
                paymentManager.request(AppConfig.baseUrl + "/reset/password", params);
            }catch(Exception e) {
                e.printStackTrace();
            }

            // Cleared whether the request started or failed, so each reset needs a new entry in
            // the dialog; resetPasswordCallback does not read it.
            resetEmail = null;
        }

        // A failed key request shows a connection error and leaves resetEmail set.
        public void onError(final BillingError error) {
            if(getContext() == null || !isAdded()) {
                return;
            }
            showMessage(getString(R.string.message_connect_error));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ViewTags.setFragmentTag(view, this);

        emailField = (EditText) view.findViewById(R.id.editTextEmail);
        passwordField = (EditText) view.findViewById(R.id.editTextPassword);
        passwordConfirmField = (EditText) view.findViewById(R.id.editTextPassword2);
        nicknameField = (EditText) view.findViewById(R.id.editTextNickname);
        privacyText = (TextView) view.findViewById(R.id.textViewPrivacy);
        loginButton = (Button) view.findViewById(R.id.buttonLogin);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickLogin(v);
            }
        });

        registerButton = (Button) view.findViewById(R.id.buttonRegister);

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickRegister(v);
            }
        });

        return view;
    }

    /**
     * Turns on the options menu and registers exitCallback with this fragment as its lifecycle
     * owner, so the double-press rule applies only while the fragment is active.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, exitCallback);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView.setText(getString(R.string.title_register) + " / " + getString(R.string.title_login));
        titleView.setVisibility(View.VISIBLE);
        locationSpinner.setVisibility(View.GONE);
        tableSpinner.setVisibility(View.GONE);
        startTimeSpinner.setVisibility(View.GONE);
    }

    // Escapes user input before it is placed in the XML message.
    private static String escapeXml(String value) {
        // For example, "a<b&c" becomes "a&lt;b&amp;c"; null is returned as null and is joined into
        // the XML as the text "null".
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Returns true at the first build value typical of emulator images, for example HARDWARE
     * "ranchu" or a PRODUCT such as "sdk_gphone_x86", which contains "sdk".
     */
    public final boolean isEmulator() {

        // Brand and device must both start with "generic"; one of them alone does not count.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return true;
        }

        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }

        if (Build.FINGERPRINT.startsWith("unknown")) {
            return true;
        }

        if (Build.HARDWARE.contains("goldfish")) {
            return true;
        }

        if (Build.HARDWARE.contains("ranchu")) {
            return true;
        }

        if (Build.MODEL.contains("google_sdk")) {
            return true;
        }

        if (Build.MODEL.contains("Emulator")) {
            return true;
        }

        if (Build.MODEL.contains("Android SDK built for x86")) {
            return true;
        }

        if (Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        }

        if (Build.PRODUCT.contains("sdk_google")) {
            return true;
        }

        if (Build.PRODUCT.contains("google_sdk")) {
            return true;
        }

        if (Build.PRODUCT.contains("sdk")) {
            return true;
        }

        if (Build.PRODUCT.contains("sdk_x86")) {
            return true;
        }

        if (Build.PRODUCT.contains("vbox86p")) {
            return true;
        }

        if (Build.PRODUCT.contains("emulator")) {
            return true;
        }

        if (Build.PRODUCT.contains("simulator")) {
            return true;
        }

        return false;
    }
}
