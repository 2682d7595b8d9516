/*
 * Robolectric tests that drive the table screen from start to end. Each test puts a casino and its
 * tables into the shared DragonTigerDao database, starts MainActivity against a local
 * MemberServer, and clicks the first home row. It then works the TableFragment through its views,
 * options menu and dialogs. setUp gives the app a stored email and a date one day ahead in
 * AppConfig.memberType, which the screen needs before it opens or accepts rounds. Results are
 * checked both as SQL counts on the database and as the text and views the screen draws.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.data.DataUploader;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import common.JsBridge;
import memberserver.MemberServer;
import prefs.PrefStore;
import util.DateUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the table screen, opened from the home list by a member with a running subscription. */
@RunWith(RobolectricTestRunner.class)
public class TableScreenTest {
    /**
     * Markup stored, encrypted, as "html_source" before the home row is clicked;
     * pageResultShowsMartinFiguresRoadsAndChart checks that the parse web view loads exactly this.
     * Its empty parseData(d, n) gives the screen's javascript:parseData calls a target.
     */
    static final String PAGE = "<script>function parseData(d, n) {}</script>";
    MainActivity activity;
    TableFragment table;
    /**
     * Row id of the casino that open inserts, used in SQL checks on its tables.
     */
    long casinoId;

    @Before
    public void setUp() {
        // Nulling the static DAO means the next getInstance call does not reuse the instance an
        // earlier test left behind.
        DragonTigerDao.dao = null;
        PrefStore.putString("email", "a@b.c");
        // 86400000 ms is one day, so the stored date lies one day ahead;
        // saveChecksInOrderThenStoresTheRoundAndRedraws swaps in an earlier date to get the
        // over-limit refusal.
        AppConfig.memberType = DateUtil.formatMillis(System.currentTimeMillis() + 86400000L, DateUtil.STORED_FORMAT);
    }

    @After
    public void tearDown() {
        // Both fields are static and outlive the test, so they are cleared here to keep the next
        // test from starting with them set.
        AppConfig.memberType = null;
        HtmlCache.secureKey = null;
    }

    /**
     * Inserts one row with a fixed input_date and each name/value pair, every value stored through
     * String.valueOf, and returns SQLite's row id. Pairs must come in twos: an odd count throws at
     * pairs[i + 1]. For example, insert("dragon_tiger_table", "name", "T1", "casino_id", 5) stores
     * name T1 and casino_id "5".
     */
    static long insert(String name, Object... pairs) {
        ContentValues values = new ContentValues();
        values.put("input_date", "20240101000000");
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return DragonTigerDao.getInstance().dbHelper.getWritableDatabase().insert(name, null, values);
    }

    /**
     * Runs a query whose first column of the first row is a number, such as a count(*).
     */
    static long count(String sql) {
        return DatabaseUtils.longForQuery(DragonTigerDao.getInstance().dbHelper.getReadableDatabase(), sql, null);
    }

    /**
     * Runs only what is already due on the main looper; delayed posts stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward, so posts delayed by up to this many seconds also run.
     */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the app with a casino of location 1 and these tables, and clicks its home row. */
    void open(String setting, String... tables) throws Exception {
        // Location 1 named Macau is what the add-table dialog later shows as the location.
        casinoId = insert("casino", "name", "Lisboa", "location_id", 1, "location_name", "Macau", "setting", setting);
        for (String name : tables) {
            insert("dragon_tiger_table", "name", name, "casino_id", casinoId);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The server is started and its address set before setup runs the activity's lifecycle, so
        // startup calls go to it.
        AppConfig.baseUrl = MemberServer.start();
        activity = controller.setup().get();
        idle();
        // Encrypts with whatever HtmlCache.secureKey holds after startup, which is why this comes
        // after the first idle and before the row click that opens the screen.
        PrefStore.putString("html_source", AesCipher.encrypt(PAGE, HtmlCache.secureKey));
        ((RecyclerView) activity.findViewById(R.id.recyclerViewCasino)).getChildAt(0).performClick();
        idle();
        // The fragment at index 0 is taken as the one on screen; shownAfter relies on the same
        // rule.
        table = (TableFragment) activity.getFragments().get(0);
    }

    /** The fragment shown after the action. */
    Object shownAfter(Runnable action) {
        action.run();
        return activity.getFragments().get(0);
    }

    /**
     * Counts rounds across every game of the selected table by joining number rows to their game,
     * so rounds from an older game also count.
     */
    long rounds() {
        return count("SELECT count(*) FROM dragon_tiger_table_number n, dragon_tiger_table_game g"
                + " WHERE n.table_game_id = g._id AND g.dragon_tiger_table_id = " + table.selectedTableId);
    }

    /** Picks each result (" " for none) and presses save. */
    void save(String results) {
        // D clicks the dragon radio, G the tiger radio and any other letter the tie radio. A space
        // clicks no radio but still presses save, so the radio checked last (or none, after
        // clearCheck) is what gets saved. "DGT" gives three saves.
        for (char c : results.toCharArray()) {
            if (c != ' ') {
                table.rootView.findViewById(c == 'D' ? R.id.rb_dragon : c == 'G' ? R.id.rb_tiger : R.id.rb_tie).performClick();
            }
            table.rootView.findViewById(R.id.buttonSave).performClick();
        }
        idle();
    }

    /**
     * Saves and expects the latest toast to be this string resource, so the refusal shows as a
     * message.
     */
    void refused(String result, int message) {
        save(result);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Looks the view up in the most recent AlertDialog; the generic return lets a caller assign it
     * without a cast.
     */
    static <T extends View> T inDialog(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    /**
     * Presses the positive button of the newest dialog and lets the posted work run.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) table.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeRowOpensTheCasinosTables() throws Exception {
        open(null, "T1", "T2");
        assertEquals(2, table.tableSpinner.getCount());
        assertTrue(table.selectedTableId > 0);
        // With the member date cleared, navigating again to the table with the same arguments is
        // expected to show the billing fragment instead.
        AppConfig.memberType = null;
        assertTrue(shownAfter(() -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(R.id.nav_table, table.getArguments(), null)).getClass().getName().endsWith("DragonTigerBillingFragment"));
    }

    @Test
    public void addTableInsertsItUnderTheCasinoAndSelectsIt() throws Exception {
        // A casino with no tables shows the empty-table text.
        open(null);
        assertEquals(View.VISIBLE, table.emptyTableText.getVisibility());
        menu(R.id.menu_add_table);
        assertEquals("Macau", ((TextView) inDialog(R.id.textViewLocation)).getText().toString());
        // Confirming with a blank name is refused with the name-empty toast, so the dialog is
        // opened again for the real entry.
        ok();
        assertEquals(activity.getString(R.string.message_name_empty), ShadowToast.getTextOfLatestToast());
        menu(R.id.menu_add_table);
        ((EditText) inDialog(R.id.editTextCasinoName)).setText("T9");
        ok();
        // The new table belongs to the opened casino and becomes the selected one, so the table
        // layout replaces the empty text.
        assertEquals(1, count("SELECT count(*) FROM dragon_tiger_table WHERE name = 'T9' AND casino_id = " + casinoId));
        assertEquals(View.VISIBLE, table.tableLayout.getVisibility());
        assertTrue(table.selectedTableId > 0);
    }

    @Test
    public void saveChecksInOrderThenStoresTheRoundAndRedraws() throws Exception {
        open(null, "T1");
        long tableId = table.selectedTableId;
        // The save checks are tried in order: no selected table, then a blank email, then an
        // expired date, then no result picked. Each condition is put back before the next, so
        // every refusal reaches the check after it.
        table.selectedTableId = 0;
        refused("D", R.string.message_dice_not_selected);
        table.selectedTableId = tableId;
        PrefStore.putString("email", " ");
        refused("D", R.string.message_register);
        PrefStore.putString("email", "a@b.c");
        String validDate = AppConfig.memberType;
        AppConfig.memberType = "20200101000000";
        refused("D", R.string.message_over_limit);
        AppConfig.memberType = validDate;
        table.resultGroup.clearCheck();
        refused(" ", R.string.message_check_value);
        // With member_type "B" a save stores no round; no toast is checked for this case.
        PrefStore.putString("member_type", "B");
        save("D");
        assertEquals(0, rounds());
        PrefStore.putString("member_type", "N");

        // Three saves give one of each result: total 3 and one each for dragon, tiger and tie. The
        // start time shows as "- HH:mm:ss" and the china1 road gets one child.
        save("DGT");
        assertEquals(3, rounds());
        assertEquals(Arrays.asList("3", "1", "1", "1"), Arrays.asList(text(R.id.textViewCountTotal),
                text(R.id.textViewCountDragon), text(R.id.textViewCountTiger), text(R.id.textViewCountTie)));
        assertEquals(DateUtil.formatTime(table.currentGame.startTime, "- HH:mm:ss"), text(R.id.textViewStartTime));
        assertEquals(1, table.china1Layout.getChildCount());
    }

    @Test
    public void deleteRemovesTheNewestRound() throws Exception {
        open(null, "T1");
        // Deleting before any round exists must not fail. After D and G are saved, one delete
        // removes the newer G and leaves D, so the total reads 1.
        menu(R.id.menu_delete_row);
        ok();
        save("DG");
        menu(R.id.menu_delete_row);
        ok();
        assertEquals(1, count("SELECT count(*) FROM dragon_tiger_table_number WHERE value = 'D'"));
        assertEquals("1", text(R.id.textViewCountTotal));
    }

    @Test
    public void newStartOpensAnEmptyGameOnTheTable() throws Exception {
        open(null, "T1");
        save("DG");
        long first = table.currentGame.tableGameSeq;
        // A new start empties the counts, and any DataUploader thread is joined (up to ten seconds
        // each) so its work is done before the checks.
        menu(R.id.menu_new_start);
        ok();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DataUploader) {
                thread.join(10000);
            }
        }
        assertEquals("0", text(R.id.textViewCountTotal));
        save("T");
        // Reselecting the same table reloads its latest game, which must be the new one: a higher
        // sequence than the first game, holding just the one tie.
        table.itemSelectedListener.onItemSelected(table.tableSpinner, null, 0, table.selectedTableId);
        assertTrue(table.currentGame.tableGameSeq > first);
        assertEquals("1", text(R.id.textViewCountTie));
    }

    @Test
    public void settingsDialogWritesTheGameSetting() throws Exception {
        open(null, "T1");
        save("DG");
        // Lets the delayed work from the saves finish before the dialog opens.
        later(2);
        menu(R.id.menu_setting);
        EditText unit = inDialog(R.id.editTextUnit);
        // A game with no setting starts with an empty unit field.
        assertEquals("", unit.getText().toString());
        unit.setText("10000");
        // The unit field groups thousands as typed; the stored betting_unit below is plain
        // "10000".
        assertEquals("10,000", unit.getText().toString());
        ((RadioButton) inDialog(R.id.rbNo9)).setChecked(true);
        ((RadioButton) inDialog(R.id.rbStep5)).setChecked(true);
        ((CheckBox) inDialog(R.id.checkBoxGameCommission)).setChecked(false);
        ok();
        // The choices are written as JSON on the current game row: start position 9, step length 5
        // and commission "N".
        assertEquals(1, count("SELECT count(*) FROM dragon_tiger_table_game WHERE _id = " + table.currentGame.tableGameSeq
                + " AND setting = '{\"betting_unit\":\"10000\",\"start_position\":9,\"step_length\":5,\"commission\":\"N\"}'"));
        later(1);
        // One second later the page is called with the rounds joined by commas and the start
        // position, here 9.
        assertEquals("javascript:parseData('D,G', 9);", shadowOf(table.parseWebView).getLastLoadedUrl());

        // After reloading, step length 5 shows as a seek bar max of 4. A long press on the martin
        // result opens the same dialog filled from the stored setting.
        table.loadLatestGame();
        assertEquals(4, table.martinSeekBar.getMax());
        table.martinResultText.performLongClick();
        assertEquals("10000", ((EditText) inDialog(R.id.editTextUnit)).getText().toString());
        assertTrue(((RadioButton) inDialog(R.id.rbNo9)).isChecked());
        assertTrue(((RadioButton) inDialog(R.id.rbStep5)).isChecked());
        assertFalse(((CheckBox) inDialog(R.id.checkBoxGameCommission)).isChecked());
    }

    @Test
    public void delayedCallsKeepTheirGameWhenATableWithoutOneIsPickedMeanwhile() throws Exception {
        open(null, "T1", "T2");
        // Twelve alternating rounds, a pause for the delayed page call, then a thirteenth round
        // whose delayed call is still pending when the table changes.
        save("DGDGDGDGDGDG");
        later(2);
        save("D");
        JsBridge bridge = (JsBridge) shadowOf(table.parseWebView).getJavascriptInterface("Android");
        String figures = "[\"3\",\"1\",\"1\",\"1,2\",\"3,4\",\"5\",\"G\"]";
        bridge.onResult(figures);
        idle();
        // Picks the second table, which has no rounds. The pending call still sends the thirteen
        // rounds of the game it was queued for, while the chart is reset to zeros for the new
        // table.
        table.itemSelectedListener.onItemSelected(table.tableSpinner, null, 1, table.tableAdapter.getItemId(1));
        later(2);
        assertEquals("javascript:parseData('D,G,D,G,D,G,D,G,D,G,D,G,D', 13);", shadowOf(table.parseWebView).getLastLoadedUrl());
        assertEquals("javascript:showChartMartinIndex('0', '0', '0')", shadowOf(table.chartWebView).getLastLoadedUrl());
        // A page result that arrives after the switch leaves the martin result at "0".
        bridge.onResult(figures);
        idle();
        assertEquals("0", text(R.id.textViewMartinResult));
    }

    @Test
    public void pageResultShowsMartinFiguresRoadsAndChart() throws Exception {
        open(null, "T1");
        assertEquals(PAGE, shadowOf(table.parseWebView).getLastLoadDataWithBaseURL().data);
        JsBridge bridge = (JsBridge) shadowOf(table.parseWebView).getJavascriptInterface("Android");
        // Seven page figures. The test checks that "12.345" shows as "12.35", "-150" shows as
        // "-150.0", and the fourth and fifth values, "1,2" and "3,4", reach the chart call.
        String figures = "[\"3\",\"12.345\",\"-150\",\"1,2\",\"3,4\",\"5\",\"G\"]";
        save("DG");
        bridge.onResult(figures);
        idle();
        // With only two rounds saved, the result does not change the martin figure from "0".
        assertEquals("0", text(R.id.textViewMartinResult));

        // Sets the setting on the in-memory game only, giving start position 9 and a unit of 1000.
        // Six more rounds make eight.
        table.currentGame.setting = "{\"start_position\":9,\"betting_unit\":\"1000\"}";
        save("DGDGDG");
        bridge.onResult(figures);
        idle();
        assertEquals("T", text(R.id.textViewPredict1));
        assertEquals(Color.BLUE, table.predictText.getCurrentTextColor());
        // The step counts appear with their amount in units of 1000, for example 8 becomes "8
        // (8,000)" and 15 becomes "15 (15,000)".
        assertTrue(text(R.id.textViewMartinStep).contains("8 (8,000)") && text(R.id.textViewSuperMartinStep).contains("15 (15,000)"));
        assertEquals(Arrays.asList("12.35", "-150.0"), Arrays.asList(text(R.id.textViewMartinResult), text(R.id.textViewSuperMartinResult)));
        assertEquals(8, ((ViewGroup) table.oneArrayLayout.getChildAt(0)).getChildCount());
        later(1);
        assertEquals("javascript:showChartMartinIndex('8', '1,2', '3,4')", shadowOf(table.chartWebView).getLastLoadedUrl());
    }

    @Test
    public void sectionsFollowMenuAndSettingsAndAnalysisOpens() throws Exception {
        // The preferences hide the one-array section and show the china section; the casino
        // setting gives colour 2, which is later passed to analysis.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("one_array", false).putBoolean("china", true).commit();
        open("{'color':2}", "T1");
        View china = table.rootView.findViewById(R.id.linearLayoutChina);
        assertEquals(View.GONE, table.rootView.findViewById(R.id.linearLayoutOne).getVisibility());
        assertEquals(View.VISIBLE, china.getVisibility());
        // The china and martin menu items toggle their sections, so a shown section is hidden by
        // one click.
        menu(R.id.menu_china);
        assertEquals(View.GONE, china.getVisibility());
        menu(R.id.menu_martin);
        assertEquals(View.GONE, table.chartWebView.getVisibility());
        AnalysisFragment analysis = (AnalysisFragment) shownAfter(() -> menu(R.id.menu_analysis));
        // Analysis opens with the selected table id and the casino's colour.
        assertEquals(Arrays.asList(table.selectedTableId, 2L), Arrays.asList(analysis.tableId, (long) analysis.color));
    }

    /**
     * Maps each road drawable to one letter so that a drawn road can be compared as text.
     */
    static final Map<Integer, String> ICONS = Map.of(R.drawable.dragon, "D", R.drawable.tiger, "G", R.drawable.tie, "T",
            R.drawable.same_pic1, "S", R.drawable.diff_pic1, "F", R.drawable.tie_two_over, "2");

    /** The icons drawn in a view, "." for none. */
    static String cells(View view) {
        // An ImageView yields the letter of the drawable it was created from; a group yields its
        // children's letters in order.
        if (view instanceof ImageView) {
            return ICONS.get(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        String cells = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cells += cells(((ViewGroup) view).getChildAt(i));
        }
        // An empty cell or column reads ".", so blank positions stay visible in the expected
        // strings.
        return cells.isEmpty() ? "." : cells;
    }

    /**
     * Writes "|" before each column of the road, followed by its cells from top to bottom.
     */
    static String columns(ViewGroup road) {
        String text = "";
        for (int c = 0; c < road.getChildCount(); c++) {
            text += "|" + cells(road.getChildAt(c));
        }
        return text;
    }

    @Test
    public void roadsTurnAndWrapAsDrawn() throws Exception {
        open(null, "T1");
        // Seven D fill the first column of six and turn right along the bottom into column two.
        // The two ties then show as one "2" in that D's cell, so that cell reads "D2". The seven G
        // run down column two until that D blocks them, then turn right along row five.
        save("DDDDDDDTTGGGGGGG");
        assertEquals("|DDDDDD|GGGGGD2|....G.|....G.", columns(table.buildBeadRoad(table.currentGame.getRoundColumns())));
        // Plate rows just fill rows of six in round order, so the sixteen rounds read DDDDDD,
        // DTTGGG, GGGG.
        assertEquals("|DDDDDD|DTTGGG|GGGG", columns(table.buildPlateRows(table.currentGame.rounds, 6)));
        Boolean[] same = new Boolean[7], diff = new Boolean[7];
        Arrays.fill(same, true);
        Arrays.fill(diff, false);
        // Seven "same" and then seven "different" cells, drawn as S and F.
        assertEquals("|SSSSSS|FFFFFS|.....F|.....F",
                columns(table.buildPatternRoad(Arrays.asList(Arrays.asList(same), Arrays.asList(diff)), 1)));
    }

    /** Series of these lengths, the first all true, then alternating. */
    static List<List<Boolean>> series(int... lengths) {
        List<List<Boolean>> series = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            series.add(Collections.nCopies(lengths[i], i % 2 == 0));
        }
        return series;
    }

    @Test
    public void seriesWhoseTopCellIsTakenStartInTheNextFreeColumn() throws Exception {
        open(null, "T1");
        // Runs of 7 D, 6 G, 5 D, 4 G, 3 D, 3 G and 2 D. Each run that finds its top cell taken by
        // an earlier turn starts in the next free column, as the expected string shows.
        save("DDDDDDDGGGGGGDDDDDGGGGDDDGGGDD");
        assertEquals("|DDDDDD|GGGGGD|DDDDG.|GGGD..|DDG...|GD....|G.....|G.....|D.....|D.....",
                columns(table.buildBeadRoad(table.currentGame.getRoundColumns())));
        assertEquals("|SSSSSS|FFFFFS|SSSSFS|FFFSFS|SSFSFS|FSFSFS|FSFSFS|.SSSFS|.....S|.....S|.....S|.....S|.....S",
                columns(table.buildPatternRoad(series(13, 10, 8, 7, 4, 2, 8), 1)));
    }

    @Test
    public void patternsShowWhenEverySectionMatchesTheEndOfItsHistory() throws Exception {
        // Five patterns are stored with the casino, each a map from section to results. After
        // DGDGD the screen shows one aone match with "Tiger", one china1 match with "Dragon", and
        // hides the china2 section.
        open("{'betting_pattern':[{'aone':['G','D','G']}, {'aone':['D','D','D']}, {'china1':['D','G']},"
                + "{'aone':['G','D','T'],'china1':['G','G']}, {'aone':['D','G','D','G','D','G']}]}", "T1");
        save("DGDGD");
        assertEquals("Tiger", table.china1RedText.getText().toString());
        assertEquals(1, table.patternOneLayout.getChildCount());
        ViewGroup shown = (ViewGroup) table.patternOneLayout.getChildAt(0);
        assertEquals("Tiger", ((TextView) shown.getChildAt(3)).getText().toString());
        assertEquals(1, table.patternChina1Layout.getChildCount());
        assertEquals("Dragon", ((TextView) ((ViewGroup) table.patternChina1Layout.getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals(View.GONE, table.patternChina2Layout.getVisibility());
    }
}
