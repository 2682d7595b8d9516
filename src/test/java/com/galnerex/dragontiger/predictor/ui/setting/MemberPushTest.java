/*
 * Tests for the member data the server pushes to the app (the page key, the page and the valid
 * date), driven through a LoginScreenTest instance whose setUp, tearDown and helpers are called by
 * hand. Each test starts a new server and an activity on it with no billing purchases left. buy
 * pays at a casino row and waits for the valid date to move forward. The tests then check that a
 * paid member's table and analysis screens load the server's page, that a result saves to the
 * database, and that after restartValues a new start fetches the data again while an unpaid member
 * still reaches billing.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import static com.galnerex.dragontiger.predictor.ui.setting.LoginScreenTest.await;
import static com.galnerex.dragontiger.predictor.ui.setting.LoginScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.galnerex.dragontiger.predictor.R;
import com.galnerex.dragontiger.predictor.ui.home.AnalysisFragment;
import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

import app.account.LoginFragment;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import format.DateFormatter;
import memberserver.MemberServer;
import util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 16: the html key and valid dates come only as the member server's pushes; no test sets them. */
@RunWith(RobolectricTestRunner.class)
public class MemberPushTest {
    /**
     * Not run as a test itself; only its helpers and setup are used.
     */
    final LoginScreenTest login = new LoginScreenTest();
    String base;

    @Before
    public void setUp() throws Exception {
        login.setUp();
        // Purchases are cleared so that a member paid in an earlier test does not count as paid
        // here.
        BillingClient.purchases.clear();
        base = MemberServer.start();
        login.start(base);
    }

    /** AppConfig's statics and the held key back to their start values, as in a new process. */
    @After
    public void restartValues() {
        login.tearDown();
        // Also called in the middle of a test before a new start, so that the app has to fetch the
        // member data again.
        AppConfig.memberType = null;
        AppConfig.lastCheckTime = 0;
        AppConfig.lastUpdate = 0;
    }

    Fragment tapRow() {
        ((RecyclerView) login.a.findViewById(R.id.recyclerViewCasino)).getChildAt(0).performClick();
        idle();
        return login.current();
    }

    /** A casino row opens billing; Subscribe and the purchase the test completes pay until a later date. */
    void buy() throws Exception {
        login.enter(R.id.menu_add, "Grand Lisboa");
        assertTrue(tapRow() instanceof DragonTigerBillingFragment);
        login.a.findViewById(R.id.buttonSubscribe).performClick();
        BillingClient.completePurchase();
        // The success dialog appears once the purchase completes, and the header's valid date then
        // turns white.
        await(() -> login.s(R.string.billing_purchase_success).equals(LoginScreenTest.message()));
        TextView valid = login.a.navView.getHeaderView(0).findViewById(R.id.textViewValidDateValue);
        await(() -> valid.getCurrentTextColor() == login.a.getColor(R.color.white));
        // Now is formatted the same way as the header date, so a plain string comparison shows the
        // date lies in the future.
        String now = DateFormatter.format(DateUtil.formatMillis(System.currentTimeMillis(), DateUtil.STORED_FORMAT));
        assertTrue(valid.getText().toString().compareTo(now) > 0);
        // Back leaves the billing screen so the row can be tapped again.
        login.a.onBackPressed();
    }

    @Test
    public void aRegisteredPaidMembersScreensLoadTheDecryptedPage() throws Exception {
        login.register();
        buy();
        TableFragment table = (TableFragment) tapRow();
        // The table's web view gets exactly the server's page text, so the page was decrypted with
        // the pushed key.
        assertEquals(MemberServer.htmlSource, shadowOf(table.parseWebView).getLastLoadDataWithBaseURL().data);
        login.enter(R.id.menu_add_table, "T1");
        shadowOf(login.a).clickMenuItem(R.id.menu_analysis);
        idle();
        AnalysisFragment analysis = (AnalysisFragment) login.current();
        assertEquals(MemberServer.htmlSource, shadowOf(analysis.analysisWebView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aLoggedInMemberPaysAtTheRowThenSavesAResult() throws Exception {
        login.register();
        login.reinstall();
        login.openLogin();
        login.fill(LoginScreenTest.EMAIL, "secret", "", "");
        login.f.loginButton.performClick();
        await(() -> !(login.current() instanceof LoginFragment));
        buy();
        TableFragment table = (TableFragment) tapRow();
        login.enter(R.id.menu_add_table, "T1");
        // Saving with the dragon button selected writes one row whose value is 'D'.
        table.rootView.findViewById(R.id.rb_dragon).performClick();
        table.rootView.findViewById(R.id.buttonSave).performClick();
        idle();
        assertEquals(1, DatabaseUtils.longForQuery(DragonTigerDao.getInstance().dbHelper.getReadableDatabase(),
                "SELECT count(*) FROM dragon_tiger_table_number WHERE value = 'D'", null));
    }

    @Test
    public void aRestartGetsThePushesAgainAndAnUnpaidMemberStillGoesToBilling() throws Exception {
        login.register();
        buy();
        restartValues();
        login.start(base);
        // A nonzero lastCheckTime shows the start-up check has finished before the row is tapped.
        await(() -> AppConfig.lastCheckTime != 0);
        assertTrue(tapRow() instanceof TableFragment);

        // A member registered for another device becomes the stored email, so after the restart
        // the app acts for a member who has not paid.
        SettingsScreenTest.register(base, "unpaid@example.com", false);
        restartValues();
        login.start(base);
        await(() -> AppConfig.lastCheckTime != 0);
        assertTrue(tapRow() instanceof DragonTigerBillingFragment);
    }
}
