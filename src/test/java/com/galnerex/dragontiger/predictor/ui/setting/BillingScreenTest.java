/*
 * Robolectric tests of the billing screen, built on the helpers in SettingsScreenTest (start,
 * open, register, await, message). They check that a member with no date in AppConfig.memberType
 * who clicks a home row is shown billing, and that the drawer item shows billing while logged in
 * and the login screen without an email. Other tests post an account number and read the server's
 * reply messages, and run a subscribe purchase through BillingClient.completePurchase and then
 * reopen billing for a second email. setUp clears the static DAO, member date, HtmlCache key and
 * BillingClient's purchase list, so one test's state does not carry into the next.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import static com.galnerex.dragontiger.predictor.ui.setting.SettingsScreenTest.await;
import static com.galnerex.dragontiger.predictor.ui.setting.SettingsScreenTest.message;
import static com.galnerex.dragontiger.predictor.ui.setting.SettingsScreenTest.open;
import static com.galnerex.dragontiger.predictor.ui.setting.SettingsScreenTest.register;
import static com.galnerex.dragontiger.predictor.ui.setting.SettingsScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;

import app.crypto.HtmlCache;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import memberserver.MemberServer;
import prefs.PrefStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9: the billing screen. */
@RunWith(RobolectricTestRunner.class)
public class BillingScreenTest {

    @Before
    public void setUp() {
        DragonTigerDao.dao = null;
        AppConfig.memberType = null;
        HtmlCache.secureKey = null;
        BillingClient.purchases.clear();
    }

    @Test
    public void billingOpensFromAHomeRowAndTheDrawer() throws Exception {
        PrefStore.putString("email", "a@b.example");
        // The home list starts empty, so a casino is added through the menu dialog before a row
        // can be clicked.
        MainActivity a = start(MemberServer.start());
        shadowOf(a).clickMenuItem(R.id.menu_add);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.editTextCasinoName)).setText("Grand Lisboa");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(R.id.recyclerViewCasino)).getChildAt(0).performClick();
        // memberType is null from setUp, so clicking the row shows billing rather than the table
        // screen.
        assertTrue(a.getFragments().get(0) instanceof DragonTigerBillingFragment);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        TextView title = a.findViewById(R.id.textViewActivitTitle);
        assertEquals(a.getString(R.string.menu_billing), title.getText().toString());
        // Billing shows only the title; the location, table and start-time spinners are hidden,
        // and the drawer is locked closed.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), Arrays.asList(title.getVisibility(),
                a.findViewById(R.id.spinner_location).getVisibility(), a.findViewById(R.id.spinner_table).getVisibility(),
                a.findViewById(R.id.spinner_start_time).getVisibility()));
        // Back leaves billing and brings the location spinner back.
        a.onBackPressed();
        assertFalse(a.getFragments().get(0) instanceof DragonTigerBillingFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.spinner_location).getVisibility());
        open(a, R.id.nav_billing);
        assertTrue(a.getFragments().get(0) instanceof DragonTigerBillingFragment);
        a.onBackPressed();
        // Without a stored email, the drawer item opens login instead of billing.
        PrefStore.putString("email", null);
        open(a, R.id.nav_billing);
        assertTrue(a.getFragments().get(0) instanceof DragonTigerLoginFragment);
    }

    /**
     * Types the number, presses submit and expects the button to be disabled straight away; it is
     * returned so the caller can check it is enabled again once the reply arrives.
     */
    private static Button submit(MainActivity a, String accountNo) {
        ((EditText) a.findViewById(R.id.editTextAccountNo)).setText(accountNo);
        Button button = a.findViewById(R.id.buttonSubmitAccountNo);
        button.performClick();
        assertFalse(button.isEnabled());
        return button;
    }

    @Test
    public void accountNumberIsPostedAndStored() throws Exception {
        String base = MemberServer.start();
        register(base, "a@b.example", true);
        MainActivity a = start(base);
        open(a, R.id.nav_billing);
        Button button = submit(a, "12345");
        // A number of digits is accepted, stored under "account_no_1xbet", and the button is
        // enabled again.
        await(() -> a.getString(R.string.message_1xbet_accoutno_success).equals(message()));
        assertEquals("12345", PrefStore.getString("account_no_1xbet", null));
        assertTrue(button.isEnabled());
        submit(a, "12a");
        // "12a" is refused with the server's text, and the button still comes back enabled.
        await(() -> "The account number must be digits only.".equals(message()));
        assertTrue(button.isEnabled());
    }

    @Test
    public void onlyAPurchaseMadeIsSentAndSentAgainAtStart() throws Exception {
        String base = MemberServer.start();
        register(base, "b@b.example", false);
        register(base, "a@b.example", true);
        MainActivity a = start(base);
        open(a, R.id.nav_billing);
        a.findViewById(R.id.buttonSubscribe).performClick();
        // The short sleep and idle give the purchase flow time to start; with no purchase
        // completed yet, no message must have been shown.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(message());
        BillingClient.completePurchase();
        await(() -> a.getString(R.string.billing_purchase_success).equals(message()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The dialog is dismissed, and a second activity is then started under the other
        // registered email before billing is reopened.
        PrefStore.putString("email", "b@b.example");
        MainActivity b = start(base);
        open(b, R.id.nav_billing);
        await(() -> a.getString(R.string.billing_fake_message).equals(message()));
    }
}
