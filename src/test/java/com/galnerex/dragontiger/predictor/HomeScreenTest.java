/*
 * Drives the main activity's home screen through its user actions: adding a casino by dialog,
 * deleting one by long press, the homepage and video buttons, pressing back twice to exit, the
 * drawer header and up navigation. Each test starts with start(), which launches the activity,
 * runs the posted work and discards the activities started during launch, so later checks see only
 * those caused by the test. The DAO field is cleared before each test, and static settings a test
 * changes are restored afterwards.
 */
package com.galnerex.dragontiger.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.HtmlCache;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import prefs.PrefStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: the home screen's actions, the drawer header and up navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        // Drops the DAO kept in a static field so that casinos stored by other tests are not
        // listed.
        DragonTigerDao.dao = null;
    }

    @After
    public void tearDown() {
        // minVersion and secureKey are static, so values set by one test would otherwise leak into
        // later tests.
        AppConfig.minVersion = "20210101000000";
        HtmlCache.secureKey = null;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Types the name into the add dialog and confirms it; the dialog is returned so its fields can
     * still be read after the click.
     */
    private static AlertDialog addDialog(MainActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextCasinoName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the list refresh posted after the insert run before the caller counts rows.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * A hidden list counts as 0 rows; otherwise the attached children are the rows, which holds
     * while every row fits on screen.
     */
    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : 0;
    }

    @Test
    public void addCasinoToTheCurrentLocation() {
        MainActivity activity = start();
        // A name of only spaces counts as empty: a toast is shown and nothing is stored.
        AlertDialog dialog = addDialog(activity, "  ");
        // The dialog shows the location currently chosen, whose casinos are stored under id 1.
        assertEquals("Macau", ((TextView) dialog.findViewById(R.id.textViewLocation)).getText().toString());
        assertEquals(activity.getString(R.string.message_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(DragonTigerDao.getInstance().listCasinosByLocation(1).isEmpty());

        addDialog(activity, "Wynn");
        // After a valid name, the intro hides and the list shows the new casino under the same
        // location.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        assertEquals(1, rows(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        assertEquals("Wynn", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Macau", DragonTigerDao.getInstance().listCasinosByLocation(1).get(0).locationName);
    }

    @Test
    public void longPressDeletesACasinoAfterConfirming() {
        // Inserts the row straight into the database before launch, so the list shows it from the
        // start.
        StartTest.addCasino("Venetian", 1, "Macau");
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.message_delete), shadowOf(dialog).getMessage().toString());
        // Cancelling the confirm dialog keeps the row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(activity));

        list.getChildAt(0).performLongClick();
        // Confirming deletes the row; with the list empty, the intro is shown again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        assertTrue(DragonTigerDao.getInstance().listCasinosByLocation(1).isEmpty());
    }

    @Test
    public void homepageAndYouTubeButtons() {
        MainActivity activity = start();
        // The homepage image opens the site with ACTION_VIEW.
        activity.findViewById(R.id.imageViewHomepage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.vendor-site.example", intent.getDataString());

        // The video button targets the YouTube app package.
        activity.findViewById(R.id.button).performClick();
        assertEquals("com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getPackage());
        // No app takes the YouTube intent: the failure is swallowed and nothing starts.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = start();
        // The first back press only shows the exit toast; the second, with no time passing in
        // between, finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerHeaderShowsTheMemberAndValidDate() {
        // The member data and a valid date are stored before launch, together with a non-null
        // secureKey; with these, the login item ends up hidden.
        PrefStore.putString("email", "kim@mail.test");
        PrefStore.putString("nickname", "Kim");
        AppConfig.minVersion = "20200301123000";
        HtmlCache.secureKey = "marker";
        MainActivity activity = start();
        View header = activity.navView.getHeaderView(0);
        assertEquals("Kim", ((TextView) header.findViewById(R.id.textViewMemberNickname)).getText().toString());
        assertEquals("kim@mail.test", ((TextView) header.findViewById(R.id.textViewMemberEmail)).getText().toString());
        assertFalse(activity.navView.getMenu().findItem(R.id.nav_login).isVisible());
        ArrayList<View> rows = new ArrayList<>(); // the rows shown: billing's, and no login row
        activity.navView.findViewsWithText(rows, activity.getString(R.string.menu_billing), View.FIND_VIEWS_WITH_TEXT);
        activity.navView.findViewsWithText(rows, activity.getString(R.string.menu_login), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        TextView valid = header.findViewById(R.id.textViewValidDateValue);
        // The stored 20200301123000 is shown as 2020-03-01 12:30:00, in yellow for this past date.
        assertEquals("2020-03-01 12:30:00", valid.getText().toString());
        assertEquals(activity.getColor(R.color.colorYellow), valid.getCurrentTextColor());

        // A far-future date turns the text white after refreshSubscription, with no relaunch.
        AppConfig.minVersion = "29991231000000";
        activity.refreshSubscription();
        assertEquals(activity.getColor(R.color.white), valid.getCurrentTextColor());

        // The drawer listener handles the page item by opening its web address with ACTION_VIEW.
        activity.navListener.onNavigationItemSelected(activity.navView.getMenu().findItem(R.id.facebook_page));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/examplepage", intent.getDataString());
    }

    @Test
    public void upOpensTheDrawerAtHomeAndGoesBackElsewhere() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // At the home destination, up opens the drawer instead of navigating and reports the event
        // as handled.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        drawer.closeDrawer(Gravity.START);

        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Selecting settings through the listener navigates there; up then returns to home and
        // leaves the drawer closed.
        activity.navListener.onNavigationItemSelected(activity.navView.getMenu().findItem(R.id.nav_setting));
        assertEquals(R.id.nav_setting, nav.getCurrentDestination().getId());
        assertTrue(activity.onSupportNavigateUp());
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Home alone on the back stack but not top-level: the relaunch branch climbs from the
        // root graph's start destination and finds no parent to restart at, so up is not handled.
        activity.appBarConfiguration.topLevelDestinations.clear();
        assertFalse(activity.onSupportNavigateUp());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
