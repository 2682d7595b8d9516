/*
 * Tests the analysis screen by borrowing a TableScreenTest instance for its setup, teardown and
 * helpers, so the table screen is ready before each test. The analysis fragment is opened from the
 * table screen's menu and read as the activity's first fragment. Choosing a game in the start-time
 * spinner fills the counts and the bead, six-row and china roads and sends the results to a
 * WebView. A reply through the JavaScript bridge then fills the two result texts and drives a
 * chart WebView, and choosing the prompt entry clears all of it.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import static com.galnerex.dragontiger.predictor.ui.home.TableScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import app.data.DragonTigerDao;
import app.game.GameRecord;
import common.JsBridge;
import format.DateFormatter;
import util.DateUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: the analysis screen, opened by menu_analysis on the table screen (set up as TableScreenTest does). */
@RunWith(RobolectricTestRunner.class)
public class AnalysisScreenTest {
    /**
     * One instance per test; the helpers read its activity and table state.
     */
    final TableScreenTest screen = new TableScreenTest();

    @Before
    public void setUp() {
        screen.setUp();
    }

    @After
    public void tearDown() {
        screen.tearDown();
    }

    AnalysisFragment openAnalysis() {
        screen.menu(R.id.menu_analysis);
        return (AnalysisFragment) screen.activity.getFragments().get(0);
    }

    static void pick(AnalysisFragment analysis, int position) {
        analysis.startTimeSpinner.setSelection(position);
        // Idling runs the selection listener before the caller reads the views.
        idle();
    }

    static List<String> texts(TextView... views) {
        String[] texts = new String[views.length];
        for (int i = 0; i < views.length; i++) {
            texts[i] = views[i].getText().toString();
        }
        return Arrays.asList(texts);
    }

    /**
     * A road is a group of columns, each a group of image views; returns the drawable resource the
     * image was created from.
     */
    static int icon(ViewGroup road, int column, int row) {
        View view = ((ViewGroup) road.getChildAt(column)).getChildAt(row);
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void spinnerListsTheTablesGamesNewestFirst() throws Exception {
        // A null config opens table T1, and games with two start times a day apart are then
        // inserted directly for that table.
        screen.open(null, "T1");
        for (String startTime : new String[] {"20240101100000", "20240102110000"}) {
            GameRecord game = new GameRecord();
            game.tableId = screen.table.selectedTableId;
            game.startTime = startTime;
            DragonTigerDao.getInstance().insertGame(game);
        }
        DrawerLayout drawer = screen.activity.findViewById(R.id.drawer_layout);
        // The drawer is unlocked first, so the later check shows that opening analysis locks it
        // closed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        AnalysisFragment analysis = openAnalysis();
        // Index 0 is the prompt, and the games follow newest first, each formatted for display.
        assertEquals(screen.activity.getString(R.string.message_spinner_choose), analysis.startTimeSpinner.getItemAtPosition(0));
        assertEquals(DateFormatter.format("20240102110000"), analysis.startTimeSpinner.getItemAtPosition(1));
        assertEquals(DateFormatter.format("20240101100000"), analysis.startTimeSpinner.getItemAtPosition(2));
        // Only the start-time spinner is shown; the title, location and table pickers are hidden.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), Arrays.asList(analysis.titleView.getVisibility(),
                analysis.locationSpinner.getVisibility(), analysis.tableSpinner.getVisibility(), analysis.startTimeSpinner.getVisibility()));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void pickedGameShowsCountsRoadsAndPageResults() throws Exception {
        screen.open("{'color':2}", "T1");
        // Saves the five results D, D, G, T, D as one game for the table.
        screen.save("DDGTD");
        String startTime = screen.table.currentGame.startTime;
        AnalysisFragment analysis = openAnalysis();
        // The analysis WebView loads the same page that the table screen uses.
        assertEquals(TableScreenTest.PAGE, shadowOf(analysis.analysisWebView).getLastLoadDataWithBaseURL().data);
        pick(analysis, 1);
        // Picking entry 1, the saved game, shows its start time as - HH:mm:ss and the counts: 5 in
        // all, 3 dragon, 1 tiger and 1 tie.
        assertEquals(Arrays.asList(DateUtil.formatTime(startTime, "- HH:mm:ss"), "5", "3", "1", "1"), texts(analysis.startTimeView,
                analysis.totalCountView, analysis.dragonCountView, analysis.tigerCountView, analysis.tieCountView));
        ViewGroup six = (ViewGroup) analysis.sixArrayLayout.getChildAt(0);
        // Column 0 of the six-row road holds a dragon icon at row 0, a tiger at row 2 and a tie at
        // row 3.
        assertEquals(Arrays.asList(R.drawable.dragon_2, R.drawable.tiger_2, R.drawable.tie), Arrays.asList(icon(six, 0, 0), icon(six, 0, 2), icon(six, 0, 3)));
        ViewGroup bead = (ViewGroup) analysis.oneArrayLayout.getChildAt(0);
        // The bead road's first group holds three views, and each china road holds one child.
        assertEquals(3, bead.getChildCount());
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(analysis.china1Layout.getChildCount(), analysis.china2Layout.getChildCount(),
                analysis.china3Layout.getChildCount()));
        // The results reach the page comma-joined, in a parseData call together with 13.
        assertEquals("javascript:parseData('D,D,G,T,D', 13);", shadowOf(analysis.analysisWebView).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(analysis.analysisWebView).getJavascriptInterface("Android");
        // The bridge reply is a JSON array of seven strings: entries 1 and 2 become the martin and
        // super martin texts, and entries 3 and 5 go into the chart call, which opens with 8.
        bridge.onResult("[\"3\",\"12.5\",\"-4\",\"1,2\",\"3,4\",\"5,6\",\"D\"]");
        idle();
        assertEquals(Arrays.asList("12.5", "-4"), texts(analysis.martinResultView, analysis.superMartinResultView));
        assertEquals("javascript:showChartMartinIndex('8', '1,2', '5,6')", shadowOf(analysis.chartWebView).getLastLoadedUrl());

        // Choosing the prompt clears the start time, zeroes the counts and results and empties the
        // roads.
        pick(analysis, 0);
        assertEquals(Arrays.asList("", "0", "0", "0"), texts(analysis.startTimeView, analysis.totalCountView, analysis.martinResultView,
                analysis.superMartinResultView));
        assertEquals(0, analysis.oneArrayLayout.getChildCount() + analysis.sixArrayLayout.getChildCount() + analysis.china1Layout.getChildCount());
    }
}
