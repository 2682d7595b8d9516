/*
 * Robolectric tests for the settings screen and the password change, run against a local member
 * server. register posts an encrypted member record straight to the server and stores its email,
 * so the app starts as that member without going through the login screen. The password test opens
 * the change dialog again and again, first with entries that fail the local checks, then for a
 * known email, an unknown email and a server that cannot be reached. message returns the shown
 * dialog's text, or null, and await polls until the expected text appears.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;
import com.galnerex.dragontiger.predictor.ui.home.HomeFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import memberserver.MemberServer;
import prefs.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8: the settings screen and the password change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void setUp() {
        // Static state from an earlier test is cleared so every test builds its own.
        DragonTigerDao.dao = null;
        AppConfig.memberType = null;
        HtmlCache.secureKey = null;
    }

    /** Registers a member (of this device or another) and stores its email, as signing up does. */
    static void register(String base, String email, boolean thisDevice) throws Exception {
        // For this device the id comes from the system's android_id; for another device the fixed
        // text "other" is sent instead.
        String id = thisDevice ? Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id") : "other";
        String key = "0123456789abcdef0123456789abcdef";
        String xml = "<m><email>" + email + "</email><password>old</password><androidId>" + id + "</androidId></m>";
        // The form sends the key in plain text next to the XML encrypted with it and URL-encoded,
        // and the reply must hold resultCode 1.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("secureKey=" + key + "&xmlMessage="
                + URLEncoder.encode(AesCipher.encryptQuietly(xml, key), "UTF-8")).getBytes("UTF-8"));
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"resultCode\":1"));
        // With the email stored, the app started next acts as this member.
        PrefStore.putString("email", email);
    }

    static MainActivity start(String base) {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        AppConfig.baseUrl = base;
        // Unlike LoginScreenTest.start, this does not idle the looper, so work posted during
        // start-up runs only at the next idle.
        return c.setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown or the latest one is closed, which is why the
        // waits below call equals on the expected text.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void open(MainActivity a, int item) {
        a.navListener.onNavigationItemSelected(a.navView.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheSwitchesAndKeepAToggle() throws Exception {
        MainActivity a = start(MemberServer.start());
        open(a, R.id.nav_setting);
        assertTrue(a.getFragments().get(0) instanceof DragonTigerSettingsFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // The default values are one_array true and china false, and the second row of the list is
        // the china switch.
        assertTrue(prefs.getBoolean("one_array", false));
        assertFalse(prefs.getBoolean("china", true));
        ViewGroup list = a.getFragments().get(0).getView().findViewById(android.R.id.list);
        assertEquals(a.getString(R.string.pref_china_title),
                ((TextView) list.getChildAt(1).findViewById(android.R.id.title)).getText().toString());
        // Clicking that row turns the china setting on.
        list.getChildAt(1).performClick();
        assertTrue(prefs.getBoolean("china", false));
        assertEquals(a.getString(R.string.action_settings), ((TextView) a.findViewById(R.id.textViewActivitTitle)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.spinner_location).getVisibility());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        // The home button leaves the settings screen for HomeFragment.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.getFragments().get(0) instanceof HomeFragment);
    }

    private static void changePassword(MainActivity a, String password, String again) {
        shadowOf(a).clickMenuItem(R.id.menu_change_password);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.editTextPassword2)).setText(again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordChangeChecksTheEntriesAndPostsToTheServer() throws Exception {
        String base = MemberServer.start();
        register(base, "a@b.example", true);
        MainActivity a = start(base);
        // Waits until the start-up member request has stored the page version code.
        await(() -> PrefStore.getString("html_source_version_code", null) != null);
        open(a, R.id.nav_setting);
        // "ab" fails the length check, and "abc" against "abd" fails the match check.
        changePassword(a, "ab", "ab");
        assertEquals(a.getString(R.string.message_password_wrong), message());
        changePassword(a, "abc", "abd");
        assertEquals(a.getString(R.string.message_password_not_equal), message());
        changePassword(a, "secret", "secret");
        // The success text is formatted with the member's email.
        String success = a.getString(R.string.message_change_password_success, "a@b.example");
        await(() -> success.equals(message()));
        // An email the server does not know gets the not-exist message.
        PrefStore.putString("email", "nobody@b.example");
        changePassword(a, "secret", "secret");
        await(() -> a.getString(R.string.message_email_not_exist).equals(message()));
        // Port 1 refuses the connection, so the change ends in a connect error.
        AppConfig.baseUrl = "http://127.0.0.1:1";
        changePassword(a, "secret", "secret");
        await(() -> a.getString(R.string.message_connect_error).equals(message()));
    }
}
