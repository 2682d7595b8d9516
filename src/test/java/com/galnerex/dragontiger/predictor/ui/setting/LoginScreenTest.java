/*
 * Robolectric tests that drive the login and register screen of MainActivity against a local
 * member server started for each test. They check the order of the form checks, the device check,
 * the login time lock, server answers, password reset, the account chooser, the privacy dialog,
 * back-to-exit and the member data loaded at start. The helpers share state: start sets a and the
 * server url, openLogin sets f, and click waits for the next dialog, whether it shows at once or
 * after the server replies. Static fields in DragonTigerDao, HtmlCache, AppConfig and MemberServer
 * are reset in setUp and tearDown, because they can keep values from one test to the next.
 * MemberPushTest reuses an instance of this class for its helpers and its setup.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.LoginFragment;
import app.crypto.HtmlCache;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;
import format.DateFormatter;
import java.util.function.BooleanSupplier;
import memberserver.MemberServer;
import prefs.PrefStore;
import prefs.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the login screen against the member server stand-in, tried as a new user. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * register() fills this address, and MemberPushTest reuses it when it logs in.
     */
    static final String EMAIL = "new.user@example.com";
    /**
     * Set by start and openLogin; after the screen navigates away, f still points at the old login
     * fragment.
     */
    MainActivity a;
    LoginFragment f;

    @Before
    public void setUp() {
        // Static fields can outlive a test in the same run, so the data access object and the held
        // key are cleared before each test.
        DragonTigerDao.dao = null;
        HtmlCache.secureKey = null;
        // The phone this test runs on: the values isEmulator reads.
        ShadowBuild.setFingerprint("samsung/a52q/a52q:13/TP1A/1:user/release-keys");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("a52q");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("SM-A525F");
        ShadowBuild.setManufacturer("samsung");
        // Tests that switch to an emulator product or fingerprint call setUp again to get this
        // device profile back.
        ShadowBuild.setProduct("a52qxx");
    }

    @After
    public void tearDown() {
        HtmlCache.secureKey = null;
        // Tests raise these limits to force version errors, so they go back to values that pass.
        AppConfig.minVersion = "20210101000000";
        MemberServer.minVersionCode = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all, and idles the main
     * looper each time so that work posted back from background threads runs; the final assert
     * fails the test if the condition never holds.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void start(String url) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // The url is set before setup() runs the activity lifecycle, so any request made during
        // start-up goes to this server.
        AppConfig.baseUrl = url;
        a = c.setup().get();
        idle();
    }

    Fragment current() {
        // The first entry in the activity's fragment list is taken as the screen being shown.
        return a.getFragments().get(0);
    }

    void openLogin() {
        // Picks the login item through the activity's navigation listener, as a drawer tap would;
        // the cast below fails if any other fragment comes up.
        a.navListener.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_login));
        idle();
        f = (LoginFragment) current();
    }

    int lockMode() {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.LEFT);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String s(int id) {
        return a.getString(id);
    }

    static String message() {
        // String concatenation turns a null message into the text "null" instead of throwing.
        return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    /** Clicks; the message of the dialog this brings, at once or on the server's reply. */
    static String click(Button button) throws Exception {
        // The dialog shown before the click is kept so the wait can tell a new dialog by identity;
        // a click that brings no new dialog fails after about five seconds.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return message();
    }

    void fill(String email, String password, String password2, String nickname) {
        f.emailField.setText(email);
        f.passwordField.setText(password);
        f.passwordConfirmField.setText(password2);
        f.nicknameField.setText(nickname);
    }

    void register() throws Exception {
        openLogin();
        fill(EMAIL, "secret", "secret", "Newbie");
        assertEquals(s(R.string.member_register_success), click(f.registerButton));
        // A successful registration leaves the login screen.
        assertFalse(current() instanceof LoginFragment);
    }

    /** Enters a text in the dialog of a menu item and confirms it. */
    void enter(int menuItem, String text) {
        // Both the add item and the reset-password item open a dialog whose text field has the id
        // editTextCasinoName.
        shadowOf(a).clickMenuItem(menuItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editTextCasinoName)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The member's data gone, as after a new install. */
    void reinstall() {
        // commit() writes at once, so the next step already sees the member's preferences empty,
        // while the server keeps the account.
        a.getSharedPreferences("member", 0).edit().clear().commit();
    }

    @Test
    public void opensFromHomeRowAndDrawerAndLocksTheDrawer() throws Exception {
        start(MemberServer.start());
        enter(R.id.menu_add, "Grand Lisboa");
        ((RecyclerView) a.findViewById(R.id.recyclerViewCasino)).getChildAt(0).performClick(); // no member yet
        idle();
        assertTrue(current() instanceof DragonTigerLoginFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());

        // A new activity on the same server starts with its drawer unlocked until login is opened
        // from the menu.
        start(AppConfig.baseUrl);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, lockMode());
        openLogin();
        assertTrue(f instanceof DragonTigerLoginFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockMode());
        // The title joins the register and login titles with " / ".
        assertEquals(s(R.string.title_register) + " / " + s(R.string.title_login),
                ((android.widget.TextView) a.findViewById(R.id.textViewActivitTitle)).getText().toString());
    }

    @Test
    public void registerChecksInOrderAndTakesAnEmailOnce() throws Exception {
        start(MemberServer.start());
        openLogin();
        // Each later fill corrects only the field that the previous message was about, so every
        // message shows the first check that still fails: email format, password length ("pw" is
        // refused, "secret" is accepted), a case-sensitive password match, a blank nickname, an
        // emulator product, and then a missing push token.
        fill("new.user", "pw", "pw", "");
        assertEquals(s(R.string.message_email_wrong), click(f.registerButton));
        fill(EMAIL, "pw", "pw", "");
        assertEquals(s(R.string.message_password_wrong), click(f.registerButton));
        fill(EMAIL, "secret", "Secret", "");
        assertEquals(s(R.string.message_password_not_equal), click(f.registerButton));
        fill(EMAIL, "secret", "secret", " ");
        assertEquals(s(R.string.message_nickname_wrong), click(f.registerButton));
        fill(EMAIL, "secret", "secret", "Newbie");
        ShadowBuild.setProduct("sdk_gphone64_arm64");
        assertEquals(s(R.string.message_not_real_device), click(f.registerButton));
        ShadowBuild.setProduct("a52qxx");
        // The push token is saved, blanked to force a registration failure, and put back so the
        // next click succeeds.
        String token = PrefsUtils.getString("push_token", null);
        PrefsUtils.putString("push_token", "");
        assertEquals(s(R.string.member_register_failure), click(f.registerButton));
        PrefsUtils.putString("push_token", token);
        assertEquals(s(R.string.member_register_success), click(f.registerButton));
        assertFalse(current() instanceof LoginFragment);
        assertEquals(EMAIL, PrefStore.getString("email", null));
        assertEquals("Newbie", PrefStore.getString("nickname", null));

        // After the reinstall the server still holds the email, so registering it again returns
        // the duplicate message and both buttons are usable again.
        reinstall();
        openLogin();
        fill(EMAIL, "other", "other", "Again");
        assertEquals(s(R.string.member_email_server_duplicate), click(f.registerButton));
        assertTrue(f.registerButton.isEnabled() && f.loginButton.isEnabled());
    }

    @Test
    public void connectErrorAfterLeavingTheScreenIsDropped() throws Exception {
        // Port 1 on the local host refuses the connection, so the login request ends in a connect
        // error.
        start("http://127.0.0.1:1");
        openLogin();
        fill(EMAIL, "secret", "", "");
        f.loginButton.performClick();
        // The user leaves the screen before the error comes back; the wait is on the old
        // fragment's button, and the check after it shows the error did not bring the login screen
        // back.
        f.navController.navigateUp();
        await(() -> f.loginButton.isEnabled());
        assertFalse(current() instanceof LoginFragment);
    }

    @Test
    public void loginChecksLocksAnswersErrorsAndSignsIn() throws Exception {
        start(MemberServer.start());
        register();
        reinstall();
        openLogin();
        fill("new.user", "secret", "", "");
        assertEquals(s(R.string.message_email_wrong), click(f.loginButton));
        fill(EMAIL, "pw", "", "");
        assertEquals(s(R.string.message_password_wrong), click(f.loginButton));
        fill(EMAIL, "secret", "", "");
        // With an emulator fingerprint the first click is refused as not a real device, and a
        // second click right after is refused with the time-over message.
        ShadowBuild.setFingerprint("generic/sdk_x86/emu:14/UE1A/1:user/dev-keys");
        assertEquals(s(R.string.message_not_real_device), click(f.loginButton));
        assertEquals(s(R.string.message_login_time_over), click(f.loginButton));

        // setUp restores the real-device profile, and loginAttemptTime is moved back 300 000 ms,
        // five minutes, so the time lock no longer applies.
        setUp();
        f.loginAttemptTime -= 300_000; // five minutes later
        fill("nobody@example.com", "secret", "", "");
        assertEquals(s(R.string.message_login_not_exist), click(f.loginButton));
        fill(EMAIL, "wrong", "", "");
        assertEquals(s(R.string.message_login_password_wrong), click(f.loginButton));
        // Minimum version code 54 on the server rejects the app, which reports itself as version
        // 53.
        MemberServer.minVersionCode = 54;
        fill(EMAIL, "secret", "", "");
        assertTrue(click(f.loginButton).contains("Version 53 is no longer supported"));

        // Once the limit is lifted, login goes through and stores the page source, its version
        // code "1" and member type "N", and the drawer header shows the member.
        MemberServer.minVersionCode = 0;
        f.loginButton.performClick();
        await(() -> !(current() instanceof LoginFragment));
        assertEquals("1", PrefStore.getString("html_source_version_code", null));
        assertFalse(PrefStore.getString("html_source", "").isEmpty());
        assertEquals("N", PrefStore.getString("member_type", null));
        assertEquals("Newbie", text(R.id.textViewMemberNickname));
        assertEquals(EMAIL, text(R.id.textViewMemberEmail));
    }

    @Test
    public void resetPasswordFillsTheNewPassword() throws Exception {
        start(MemberServer.start());
        register();
        reinstall();
        openLogin();
        // A malformed email is refused with a toast before any request; an unknown email gets a
        // dialog; a known one fills the password field, which the login that follows then uses.
        enter(R.id.menu_reset_password, "new.user");
        assertEquals(s(R.string.message_email_wrong), ShadowToast.getTextOfLatestToast());
        enter(R.id.menu_reset_password, "nobody@example.com");
        await(() -> message().equals(s(R.string.message_email_not_exist)));
        enter(R.id.menu_reset_password, EMAIL);
        await(() -> f.passwordField.getText().length() > 0);
        f.emailField.setText(EMAIL);
        f.loginButton.performClick();
        await(() -> !(current() instanceof LoginFragment));
    }

    @Test
    public void privacyDialogAccountChooserAndBackTwice() throws Exception {
        start(MemberServer.start());
        openLogin();
        shadowOf(a).clickMenuItem(R.id.menu_privay_service);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s(R.string.privacy_policy), ((TextView) dialog.findViewById(R.id.textViewPrivacy)).getText().toString());
        assertEquals(s(R.string.terms_of_service1) + s(R.string.terms_of_service2),
                ((TextView) dialog.findViewById(R.id.textViewService)).getText().toString());

        f.emailField.performClick();
        var chooser = shadowOf(a).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a fragment carries
        // extra bits above the code 101.
        assertEquals(101, chooser.requestCode & 0xffff);
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "chosen@example.com"));
        assertEquals("chosen@example.com", f.emailField.getText().toString());

        // The first back press only shows the exit toast; the second one finishes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(s(R.string.exit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void memberInfoAtStart() throws Exception {
        String url = MemberServer.start();
        start(url);
        register();
        // Blanking the stored page and member type shows that the next start fetches them again
        // for the saved member.
        PrefStore.putString("html_source", "");
        PrefStore.putString("member_type", "");
        start(url);
        await(() -> !PrefStore.getString("html_source", "").isEmpty());
        assertEquals("1", PrefStore.getString("html_source_version_code", null));
        assertEquals("N", PrefStore.getString("member_type", null));

        // With the version limit raised, a restart alone brings the unsupported-version dialog.
        MemberServer.minVersionCode = 54;
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        start(url);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertTrue(message().contains("Version 53 is no longer supported"));

        // With a minimum date far ahead, the restart leaves the held key unchanged and the drawer
        // header shows that date, formatted.
        AppConfig.minVersion = "20991231000000";
        String marker = HtmlCache.secureKey;
        start(url);
        assertEquals(marker, HtmlCache.secureKey);
        assertEquals(DateFormatter.format(AppConfig.minVersion), text(R.id.textViewValidDateValue));
    }
}
