/*
 * Robolectric tests of the casino settings screen, opened from the settings icon of the first home
 * row. open inserts a casino whose setting JSON is given, starts MainActivity, clicks the icon and
 * returns the settings fragment. Each check reads the stored setting back through
 * DragonTigerDao.getCasino, so what the screen wrote is compared rather than its in-memory copy.
 * The tests cover the colour and tie-rate radios, the add-pattern dialog, and long-press deletion
 * of patterns.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.data.DragonTigerDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6: the casino settings screen, opened from the settings icon of a home row. */
@RunWith(RobolectricTestRunner.class)
public class CasinoSettingsTest {
    MainActivity activity;
    long id;

    @Before
    public void setUp() {
        DragonTigerDao.dao = null;
    }

    /**
     * Inserts a casino with send_result "N" and the given setting string, and keeps its row id in
     * id for stored().
     */
    DragonTigerCasinoSettingsFragment open(String setting) {
        ContentValues values = new ContentValues();
        values.put("name", "Wynn");
        values.put("location_id", 1);
        values.put("location_name", "Macau");
        values.put("input_date", "20240101000000");
        values.put("send_result", "N");
        values.put("setting", setting);
        id = DragonTigerDao.getInstance().dbHelper.getWritableDatabase().insert("casino", null, values);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.recyclerViewCasino);
        list.getChildAt(0).findViewById(R.id.imageViewSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws unless a settings fragment is among the activity's fragments after the click.
        for (Fragment f : activity.getFragments()) {
            if (f instanceof DragonTigerCasinoSettingsFragment) return (DragonTigerCasinoSettingsFragment) f;
        }
        throw new AssertionError("settings screen not shown");
    }

    /**
     * Reads the casino row again on each call, so the result is what was written to the database.
     */
    String stored() {
        return DragonTigerDao.getInstance().getCasino(id).baccaratSetting;
    }

    /**
     * Clicks each given view of the dialog, in the order passed.
     */
    void click(AlertDialog dialog, int... ids) {
        for (int v : ids) dialog.findViewById(v).performClick();
    }

    /**
     * Presses one button of the newest dialog and lets the posted work run.
     */
    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsIconOpensTheScreenWithStoredValues() {
        // Colour 2 checks the second colour radio, and tie_rate 11 checks the first tie-rate
        // radio.
        DragonTigerCasinoSettingsFragment f = open("{\"color\":2,\"tie_rate\":11}");
        assertEquals("Casino Settings", f.titleView.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_location).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_table).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_start_time).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START));
        assertFalse(f.colorButton1.isChecked());
        assertTrue(f.colorButton2.isChecked());
        assertTrue(f.bettingButton1.isChecked());
        assertFalse(f.bettingButton2.isChecked());
    }

    @Test
    public void radiosWriteColourAndTieRateKeepingOtherKeys() throws Exception {
        DragonTigerCasinoSettingsFragment f = open("{\"tie_rate\":8,\"x\":\"y\"}");
        f.colorButton2.performClick();
        assertFalse(f.colorButton1.isChecked());
        // The first tie-rate radio writes tie_rate 11 over the stored 8. Colour is added and the
        // unknown key "x" is kept.
        f.bettingButton1.performClick();
        assertFalse(f.bettingButton2.isChecked());
        JSONObject json = new JSONObject(stored());
        assertEquals(2, json.getInt("color"));
        assertEquals(11, json.getInt("tie_rate"));
        assertEquals("y", json.getString("x"));
        // With a setting that is not JSON, a radio click leaves the stored value as it is.
        f.casino.baccaratSetting = "not json";
        f.colorButton1.performClick();
        assertEquals("not json", stored());
    }

    @Test
    public void addDialogAppendsOnePatternAndListsIt() throws Exception {
        DragonTigerCasinoSettingsFragment f = open("{\"color\":2}");
        activity.findViewById(R.id.buttonAddBettingPattern).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Player, banker, tie and then back-one leave G and D for aone; same1, diff3 and then
        // back3 leave D for china1. The dialog's main row holds two children.
        click(dialog, R.id.imageViewPlayer, R.id.imageViewBanker, R.id.imageViewTie, R.id.imageViewBackOne,
                R.id.imageViewSame1, R.id.imageViewDiff3, R.id.imageViewBack3);
        assertEquals(2, f.mainRow.getChildCount());
        answer(DialogInterface.BUTTON_POSITIVE);
        JSONObject json = new JSONObject(stored());
        assertEquals(2, json.getInt("color"));
        // The new pattern is appended under betting_pattern and the colour is kept. The list then
        // draws the pattern's first result, G, with the tiger_2 drawable.
        assertEquals("[{\"aone\":[\"G\",\"D\"],\"china1\":[\"D\"]}]", json.getJSONArray("betting_pattern").toString());
        ViewGroup row = (ViewGroup) ((ViewGroup) f.patternRecycler.getChildAt(0).findViewById(R.id.linearLayoutRow)).getChildAt(0);
        ImageView first = (ImageView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.tiger_2, shadowOf(first.getDrawable()).getCreatedFromResId());

        // Confirming an empty dialog, or cancelling after a pick, adds nothing, so one pattern
        // remains.
        activity.findViewById(R.id.buttonAddBettingPattern).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.buttonAddBettingPattern).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), R.id.imageViewTie);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, new JSONObject(stored()).getJSONArray("betting_pattern").length());
        assertEquals(1, f.patternRecycler.getChildCount());
    }

    @Test
    public void longPressDeletesAPatternTheTableScreenReads() {
        DragonTigerCasinoSettingsFragment f = open(
                "{\"tie_rate\":8,\"betting_pattern\":[{\"aone\":[\"G\",\"D\"]},{\"china2\":[\"D\",\"G\"]}]}");
        assertEquals(2, f.patternRecycler.getChildCount());
        f.patternRecycler.getChildAt(0).performLongClick();
        assertEquals("Delete it?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling the delete prompt keeps both patterns.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, f.patternRecycler.getChildCount());
        f.patternRecycler.getChildAt(0).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, f.patternRecycler.getChildCount());
        // TableFragment.refreshBoard reads each pattern as a map of D/G/T lists by section.
        List<Map<String, List<String>>> patterns = DragonTigerDao.getInstance().getCasino(id).getBettingPatterns();
        assertEquals(1, patterns.size());
        assertEquals(Arrays.asList("D", "G"), patterns.get(0).get("china2"));
        f.patternRecycler.getChildAt(0).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last pattern removes the betting_pattern key entirely and leaves only
        // tie_rate.
        assertEquals(0, f.patternRecycler.getChildCount());
        assertEquals("{\"tie_rate\":8}", stored());
    }
}
