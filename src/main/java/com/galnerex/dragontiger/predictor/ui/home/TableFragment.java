/*
 * Runs a dragon-tiger table screen. The user picks a table of the loaded casino in a spinner and
 * enters each round as dragon (D), tiger (G) or tie (T), and the table's newest game is read from
 * and written to SQLite. Every change goes through refreshBoard, which redraws the counts, the
 * three china roads, their next-mark labels and any matching betting patterns, and then through
 * refreshChart, which after a delay asks an off-screen WebView to run parseData. Results reach
 * resultHandler as a String array, and the handler draws the bead and six-row roads and the Martin
 * figures. currentGame is the state every method shares.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.galnerex.dragontiger.predictor.R;
import com.javamodeling.android.BaseApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.compat.ContextColors;
import format.DateFormatter;
import common.JsBridge;
import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.data.CursorHelper;
import app.data.DataUploader;
import app.data.DragonTigerDao;
import app.game.GameRecord;
import app.member.AppConfig;
import app.menu.DividerMenu;
import app.model.Casino;
import app.model.RoundStats;
import prefs.PrefStore;
import handlers.AddTableClickListener;
import handlers.ChartLoadRunnable;
import handlers.NewTableClickListener;
import handlers.ScrollMainRunnable;
import handlers.ScrollSideRunnable;
import app.ui.RoadMapFragment;
import util.DateUtil;
import app.widget.UnitTextWatcher;

/**
 * Fields and methods used here but not declared here, such as tableSpinner, bankerResId,
 * bindViews, showToast and buildPatternRoad, come from RoadMapFragment. The views are bound in
 * onCreateView, and loadLatestGame and refreshBoard need that done before they run, because they
 * touch those views at once.
 */
public class TableFragment extends RoadMapFragment {
    public static final int DEFAULT_REQUEST_CODE = 0;

    /** Betting unit of a new game before its settings give one. */
    public static final int DEFAULT_BASE_PRICE = 1;

    /**
     * Spinner adapter over the cursor of the casino's tables, rebuilt in onViewCreated. As a
     * cursor adapter it reports each row's _id as the item id, and itemSelectedListener stores
     * that id as selectedTableId.
     */
    public SimpleCursorAdapter tableAdapter;

    public View rootView;

    /**
     * Loaded in onCreate only when the "casino" argument is positive. onCreateView, onViewCreated
     * and refreshBoard all read it without a null check, so they rely on a positive id being
     * passed.
     */
    public Casino casino;

    public View tableLayout;

    public TextView emptyTableText;

    public RadioGroup resultGroup;

    public RadioButton tigerRadio;

    public RadioButton tieRadio;

    public RadioButton dragonRadio;

    /**
     * Shows the predicted side from the parse result, a blue "T" for tiger or a red "D" for
     * dragon. Tapping it runs refreshChart again.
     */
    public TextView predictText;

    public TextView startTimeText, totalCountText, dragonCountText, tigerCountText, tieCountText;

    public ImageView tigerCountIcon, dragonCountIcon;

    public HorizontalScrollView oneArrayScroll;

    public LinearLayout oneArrayLayout;

    public HorizontalScrollView sixArrayScroll;

    public LinearLayout sixArrayLayout;

    public HorizontalScrollView china1Scroll;

    public LinearLayout china1Layout;

    public HorizontalScrollView china2Scroll;

    public LinearLayout china2Layout;

    public HorizontalScrollView china3Scroll;

    public LinearLayout china3Layout;

    /**
     * Label pairs that refreshBoard sets to tiger or dragon for each china road. The pattern rows
     * copy text and colour from them, so they must be set before the pattern loop runs.
     */
    public TextView china1RedText;

    public TextView china1BlueText;

    public TextView china2RedText;

    public TextView china2BlueText;

    public TextView china3RedText;

    public TextView china3BlueText;

    /**
     * Each of the four pattern areas is hidden and emptied on every refreshBoard. One is shown
     * again only when a matching pattern has a non-empty list for that road.
     */
    public LinearLayout patternOneLayout;

    public LinearLayout patternChina1Layout;

    public LinearLayout patternChina2Layout;

    public LinearLayout patternChina3Layout;

    /**
     * Progress is the Martin index from the parse result. Its maximum is the game's step length
     * minus one, set at the end of refreshBoard.
     */
    public SeekBar martinSeekBar;

    public TextView martinStepText, superMartinStepText, martinResultText, superMartinResultText;

    /**
     * chartWebView shows the bundled chart page. parseWebView is created in code, is never added
     * to the layout, and only runs parseData, whose results go to resultHandler through its
     * JsBridge.
     */
    public WebView chartWebView, parseWebView;

    /**
     * Screen width minus 5.2 margins of 16 dp each, computed once in onCreateView.
     */
    public int chartWidth;

    /**
     * _id of the table picked in the spinner, or 0 until one is picked. onClickSave needs at least
     * 1, and the new-start menu needs more than 0.
     */
    public long selectedTableId = 0;

    /**
     * Spinner position of the picked table, put back into the spinner by onResume.
     */
    public int selectedPosition = 0;

    /**
     * Newest game of the selected table, or null when the table has none. loadLatestGame replaces
     * it, and the other methods check for null before they use it.
     */
    public GameRecord currentGame = null;

    /**
     * Shared DAO instance. Its dbHelper gives the readable and writable databases that this
     * fragment queries and updates directly.
     */
    public DragonTigerDao database = DragonTigerDao.getInstance();

    /**
     * Runs on the main looper, so it may touch the views. msg.obj must be a String array: index 0
     * parses as an int, indexes 1 and 2 as doubles, and index 6 holds the predicted letter.
     * refreshChart also posts its delayed parse call through this handler.
     */
    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(@NonNull Message msg) {
            String[] resultJson = (String[]) msg.obj;
            // A table picked meanwhile that has no game has nothing to show the answer on.
            if (currentGame == null) {
                return;
            }

            // The bead road and six-row road are redrawn from currentGame on every reply, before
            // the length check. They therefore update even when the prediction is blanked below.
            LinearLayout oneView = buildBeadRoad(currentGame.getRoundColumns());
            oneArrayLayout.removeAllViews();
            oneArrayLayout.addView(oneView);
            // The scroll runnables are posted 100 ms later, as the china road scrolls are in
            // refreshBoard. They then run after the new child views have been added.
            oneArrayScroll.postDelayed(new ScrollMainRunnable(TableFragment.this), 100);

            LinearLayout sixView = buildPlateRows(currentGame.rounds, 6);
            sixArrayLayout.removeAllViews();
            sixArrayLayout.addView(sixView);
            sixArrayScroll.postDelayed(new ScrollSideRunnable(TableFragment.this), 100);

            // Too few rounds for a prediction. With a table size of 13, fewer than 12 rounds
            // resets the Martin figures, clears the prediction and zeroes the chart, the same
            // reset loadLatestGame does.
            if (currentGame.rounds == null || currentGame.rounds.size() < currentGame.getTableSize() - 1) {
                martinResultText.setText("0");
                superMartinResultText.setText("0");
                predictText.setText("");
                martinSeekBar.setProgress(0);
                martinStepText.setText(Html.fromHtml("Martin : <big>0</big>", Html.FROM_HTML_MODE_COMPACT));
                martinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                superMartinStepText.setText(Html.fromHtml("Super Martin : <big>0</big>", Html.FROM_HTML_MODE_COMPACT));
                superMartinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                chartWebView.loadUrl("javascript:showChartMartinIndex('0', '0', '0')");
                return;
            }

            // Index 0 also indexes AppConfig.powersOfTwo and AppConfig.bitMasks below, so it must
            // lie inside both arrays.
            int martinIndex = Integer.parseInt(resultJson[0]);
            double martinResult = Double.parseDouble(resultJson[1]);
            double superMartinResult = Double.parseDouble(resultJson[2]);
            String predictValue = resultJson[6];

            // Colour word used in the Martin HTML. It stays "red" unless the prediction is "G". A
            // letter other than G or D leaves predictText showing whatever it showed before.
            String displayResult = "red";
            // A predicted "G" is shown as the letter T in blue. onClickSave stores a tiger result
            // as G, so G means tiger here too.
            if (predictValue.equals("G")) {
                predictText.setTextColor(Color.BLUE);
                predictText.setText("T");
                displayResult = "blue";
            } else if (predictValue.equals("D")) {
                predictText.setTextColor(Color.RED);
                predictText.setText(predictValue);
            }

            martinSeekBar.setProgress(martinIndex);
            // The stake in brackets is the table entry times the game's betting unit, formatted
            // with grouping. An entry of 8 with a unit of 1000 shows "8 (8,000)".
            int martinValue = AppConfig.powersOfTwo[martinIndex];
            String formattedMartinValue = new DecimalFormat("#,###").format(martinValue * currentGame.getBettingUnit());
            String martinText = "Martin : <font color='" + displayResult + "' size='5'><big>" + AppConfig.powersOfTwo[martinIndex] + " (" + formattedMartinValue + ")</big></font> ";
            martinStepText.setText(Html.fromHtml(martinText, Html.FROM_HTML_MODE_COMPACT));
            int superMartinValue = AppConfig.bitMasks[martinIndex];
            String formattedSuperMartinValue = new DecimalFormat("#,###").format(superMartinValue * currentGame.getBettingUnit());
            String superMartinText = "Super Martin : <font color='" + displayResult + "' size='5'><big>" + AppConfig.bitMasks[martinIndex] + " (" + formattedSuperMartinValue + ")</big></font> ";
            superMartinStepText.setText(Html.fromHtml(superMartinText, Html.FROM_HTML_MODE_COMPACT));

            // Rounded to two decimals by scaling. 12.345 becomes 1234.5, rounds to 1235 and prints
            // as 12.35; -3.456 becomes -345.6, rounds to -346 and prints as -3.46.
            martinResultText.setText(Double.toString(Math.round(martinResult * 100) / 100.0));
            // Results of 100 or more, plus or minus, drop to 16 sp. Below 100 the size stays
            // whatever was last set, which is 18 sp after any reset.
            if (Math.abs(martinResult) >= 100) {
                martinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            superMartinResultText.setText(Double.toString(Math.round(superMartinResult * 100) / 100.0));
            // Two thresholds apply to the Super Martin text. 1500 gets 14 sp, 250 gets 16 sp, and
            // anything under 100 keeps the earlier size.
            if (Math.abs(superMartinResult) >= 1000) {
                superMartinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (Math.abs(superMartinResult) >= 100) {
                superMartinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            // The chart update waits resultDelay. That is 1000 ms on the first reply; after it the
            // field is lowered to 100 ms, and since nothing raises it again, every later reply
            // waits 100 ms.
            chartWebView.postDelayed(new ChartLoadRunnable(TableFragment.this, resultJson), resultDelay);
            if (resultDelay > 500) {
                resultDelay = 100;
            }
        }
    };

    /**
     * Shared by both Martin result views to open the settings dialog. Returning false leaves the
     * long press unconsumed.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showSettingsDialog();

            return false;
        }
    };

    /**
     * id is the picked row's _id from the cursor adapter. loadLatestGame then clears the board and
     * rebuilds it for that table.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedTableId = id;
            selectedPosition = position;
            loadLatestGame();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Delay before refreshChart's parse call. It is 1000 ms the first time; refreshChart then
     * lowers it to 100 ms for every later call.
     */
    public long chartDelay = 1000;

    /**
     * Delay before resultHandler posts the chart update. Like chartDelay, it is 1000 ms once and
     * 100 ms after that.
     */
    public long resultDelay = 1000;

    /**
     * Clears every road, label and Martin view first, so a table without games shows an empty
     * board. It then reads the selected table's newest game and its rounds and hands over to
     * refreshBoard.
     */
    @SuppressLint("Range")
    public void loadLatestGame() {
        oneArrayLayout.removeAllViews();
        sixArrayLayout.removeAllViews();
        china1Layout.removeAllViews();
        china2Layout.removeAllViews();
        china3Layout.removeAllViews();
        resultGroup.clearCheck();
        predictText.setText("");
        china1RedText.setText("");
        china1BlueText.setText("");
        china2RedText.setText("");
        china2BlueText.setText("");
        china3RedText.setText("");
        china3BlueText.setText("");
        martinResultText.setText("0");
        superMartinResultText.setText("0");
        martinSeekBar.setProgress(0);
        martinStepText.setText(Html.fromHtml("Martin : <big>0</big>", Html.FROM_HTML_MODE_COMPACT));
        martinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        superMartinStepText.setText(Html.fromHtml("Super Martin : <big>0</big>", Html.FROM_HTML_MODE_COMPACT));
        superMartinResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        chartWebView.loadUrl("javascript:showChartMartinIndex('0', '0', '0')");

        SQLiteDatabase readableDatabase = database.dbHelper.getReadableDatabase();
        // The join keeps only games of the selected table, and ORDER BY c._id DESC LIMIT 1 picks
        // the newest one. When no row comes back, gameRecord stays null.
        String sql = "SELECT c.*  FROM dragon_tiger_table a, dragon_tiger_table_game c \n WHERE a._id = c.dragon_tiger_table_id AND a._id = "
                + selectedTableId + " ORDER BY c._id DESC  LIMIT 1 ";
        GameRecord gameRecord = null;
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            gameRecord = new GameRecord();
            gameRecord.tableGameSeq = CursorHelper.readLong(cursor, "_id");
            gameRecord.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            cursor.getLong(cursor.getColumnIndex("dragon_count"));
            cursor.getLong(cursor.getColumnIndex("tie_count"));
            cursor.getLong(cursor.getColumnIndex("tiger_count"));
            gameRecord.tableId = cursor.getLong(cursor.getColumnIndex("dragon_tiger_table_id"));
            gameRecord.setting = cursor.getString(cursor.getColumnIndex("setting"));
        }
        cursor.close();

        // Assigned even when null, so later handlers and refreshBoard see that the table has no
        // game.
        currentGame = gameRecord;
        if (currentGame != null) {
            // Rounds are loaded by the game's _id. refreshBoard and the pattern loop read
            // currentGame.rounds without a null check, so it must be filled here.
            List<RoundStats> numbers = database.listNumbers(gameRecord.tableGameSeq);
            currentGame.rounds = numbers;
        }

        refreshBoard();
    }

    /**
     * Shows the table's newest game afresh, as reselecting the table does (after a new start).
     */
    public void refreshGame() {
        loadLatestGame();
    }

    /**
     * Redraws everything taken from currentGame.rounds except the bead and six-row roads, which
     * resultHandler draws, and then calls refreshChart for a new prediction. With no game it only
     * sets the time and zero counts, and returns before refreshChart.
     */
    public final void refreshBoard() {

        if (currentGame == null) {
            // Without a game, the start label shows the current clock time in the same "-
            // HH:mm:ss" form used for a stored start time.
            String startTime = new SimpleDateFormat("- HH:mm:ss").format(new Date(System.currentTimeMillis())).toString();
            startTimeText.setText(startTime);
            totalCountText.setText("0");
            dragonCountText.setText("0");
            tigerCountText.setText("0");
            tieCountText.setText("0");
            return;
        }

        String startTime = DateUtil.formatTime(currentGame.startTime, "- HH:mm:ss");
        startTimeText.setText(startTime);
        // Counts are read from the last round's dragonCount, tigerCount and tieCount fields, and
        // the total is their sum. Values of 5, 4 and 1 show a total of 10.
        RoundStats lastRound = currentGame.getLastRound();
        if (lastRound == null) {
            totalCountText.setText("0");
            dragonCountText.setText("0");
            tigerCountText.setText("0");
            tieCountText.setText("0");
        } else {
            totalCountText.setText(Integer.toString(lastRound.dragonCount + lastRound.tigerCount + lastRound.tieCount));
            dragonCountText.setText(Integer.toString(lastRound.dragonCount));
            tigerCountText.setText(Integer.toString(lastRound.tigerCount));
            tieCountText.setText(Integer.toString(lastRound.tieCount));
        }

        List roundColumns = currentGame.getRoundColumns();

        // Each china road is built from getChinaRounds with its level from 1 to 3 and replaces the
        // old view. It is scrolled fully right 100 ms later so the newest column is in view.
        List china1Columns = currentGame.getChinaRounds(1);
        LinearLayout china1View = buildPatternRoad(china1Columns, 1);
        china1Layout.removeAllViews();
        china1Layout.addView(china1View);
        china1Scroll.postDelayed(new Runnable() {
            public void run() {
                china1Scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);

        List china2Columns = currentGame.getChinaRounds(2);
        LinearLayout china2View = buildPatternRoad(china2Columns, 2);
        china2Layout.removeAllViews();
        china2Layout.addView(china2View);
        china2Scroll.postDelayed(new Runnable() {
            public void run() {
                china2Scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);

        List china3Columns = currentGame.getChinaRounds(3);
        LinearLayout china3View = buildPatternRoad(china3Columns, 3);
        china3Layout.removeAllViews();
        china3Layout.addView(china3View);
        china3Scroll.postDelayed(new Runnable() {
            public void run() {
                china3Scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);

        // The next-mark labels for road n compare the last column with the column n+1 from the
        // end, that is 2, 3 and 4 back. Ties ("T") are removed from both columns first, and each
        // road needs one more column than the one before.
        if (roundColumns.size() >= 2) {
            List prevCol = (List) roundColumns.get(roundColumns.size() - 2);
            for (Iterator iterator = prevCol.iterator(); iterator.hasNext(); ) {
                RoundStats item = (RoundStats) iterator.next();
                if (item.value.equals("T")) {
                    iterator.remove();
                }
            }

            List lastColumn = (List) roundColumns.get(roundColumns.size() - 1);
            for (Iterator iterator = lastColumn.iterator(); iterator.hasNext(); ) {
                RoundStats item = (RoundStats) iterator.next();
                if (item.value.equals("T")) {
                    iterator.remove();
                }
            }

            // The red label is tiger when the two columns are equal in length and the last result
            // is not G, or when they differ and it is G; otherwise red is dragon. Example: a last
            // column of three G after a column of three G gives offset 0 and G, so red shows
            // dragon.
            String currentValue = ((RoundStats) lastColumn.get(lastColumn.size() - 1)).value;
            int offset = lastColumn.size() - prevCol.size();
            if (offset == 0 ? !currentValue.equals("G") : currentValue.equals("G")) {
                china1RedText.setText(R.string.title_tiger);
                china1RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
                china1BlueText.setText(R.string.title_dragon);
                china1BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
            } else {
                china1RedText.setText(R.string.title_dragon);
                china1RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
                china1BlueText.setText(R.string.title_tiger);
                china1BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
            }

            // Same test for road 2, against the column three from the end. The last column is
            // fetched again and stripped of ties again before the comparison.
            if (roundColumns.size() >= 3) {
                prevCol = (List) roundColumns.get(roundColumns.size() - 3);
                for (Iterator iterator = prevCol.iterator(); iterator.hasNext(); ) {
                    RoundStats item = (RoundStats) iterator.next();
                    if (item.value.equals("T")) {
                        iterator.remove();
                    }
                }

                lastColumn = (List) roundColumns.get(roundColumns.size() - 1);
                for (Iterator iterator = lastColumn.iterator(); iterator.hasNext(); ) {
                    RoundStats item = (RoundStats) iterator.next();
                    if (item.value.equals("T")) {
                        iterator.remove();
                    }
                }

                currentValue = ((RoundStats) lastColumn.get(lastColumn.size() - 1)).value;
                offset = lastColumn.size() - prevCol.size();
                if (offset == 0 ? !currentValue.equals("G") : currentValue.equals("G")) {
                    china2RedText.setText(R.string.title_tiger);
                    china2RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
                    china2BlueText.setText(R.string.title_dragon);
                    china2BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
                } else {
                    china2RedText.setText(R.string.title_dragon);
                    china2RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
                    china2BlueText.setText(R.string.title_tiger);
                    china2BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
                }

                // Same test for road 3, against the column four from the end.
                if (roundColumns.size() >= 4) {
                    prevCol = (List) roundColumns.get(roundColumns.size() - 4);
                    for (Iterator iterator = prevCol.iterator(); iterator.hasNext(); ) {
                        RoundStats item = (RoundStats) iterator.next();
                        if (item.value.equals("T")) {
                            iterator.remove();
                        }
                    }

                    lastColumn = (List) roundColumns.get(roundColumns.size() - 1);
                    for (Iterator iterator = lastColumn.iterator(); iterator.hasNext(); ) {
                        RoundStats item = (RoundStats) iterator.next();
                        if (item.value.equals("T")) {
                            iterator.remove();
                        }
                    }

                    currentValue = ((RoundStats) lastColumn.get(lastColumn.size() - 1)).value;
                    offset = lastColumn.size() - prevCol.size();
                    if (offset == 0 ? !currentValue.equals("G") : currentValue.equals("G")) {
                        china3RedText.setText(R.string.title_tiger);
                        china3RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
                        china3BlueText.setText(R.string.title_dragon);
                        china3BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
                    } else {
                        china3RedText.setText(R.string.title_dragon);
                        china3RedText.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));
                        china3BlueText.setText(R.string.title_tiger);
                        china3BlueText.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
                    }
                }
            }
        }

        // Flattens each china road's Boolean columns into a letter list, true as "D" and false as
        // "G", so pattern entries can be compared as strings. oneList comes from road 1,
        // china1List from road 2 and china2List from road 3.
        ArrayList oneList = new ArrayList();
        if (china1Columns.size() > 0) {
            for (Iterator colItr = china1Columns.iterator(); colItr.hasNext(); ) {
                List<Boolean> i = (List) colItr.next();
                for (Boolean item : i) {
                    if (item) {
                        oneList.add("D");
                    } else {
                        oneList.add("G");
                    }
                }
            }
        }
        ArrayList china1List = new ArrayList();
        if (china2Columns.size() > 0) {
            for (Iterator colItr = china2Columns.iterator(); colItr.hasNext(); ) {
                List<Boolean> i = (List) colItr.next();
                for (Boolean item : i) {
                    if (item) {
                        china1List.add("D");
                    } else {
                        china1List.add("G");
                    }
                }
            }
        }
        ArrayList china2List = new ArrayList();
        if (china3Columns.size() > 0) {
            for (Iterator colItr = china3Columns.iterator(); colItr.hasNext(); ) {
                List<Boolean> i = (List) colItr.next();
                for (Boolean item : i) {
                    if (item) {
                        china2List.add("D");
                    } else {
                        china2List.add("G");
                    }
                }
            }
        }

        // All four pattern areas are hidden and emptied first, so only patterns that match this
        // refresh end up shown.
        patternOneLayout.setVisibility(View.GONE);
        patternOneLayout.removeAllViews();
        patternChina1Layout.setVisibility(View.GONE);
        patternChina1Layout.removeAllViews();
        patternChina2Layout.setVisibility(View.GONE);
        patternChina2Layout.removeAllViews();
        patternChina3Layout.setVisibility(View.GONE);
        patternChina3Layout.removeAllViews();

        // History lengths that each pattern list is checked against. Each china length is the
        // count of flattened marks, not of columns.
        int aoneRound = currentGame.rounds.size();
        int china1Round = oneList.size();
        int china2Round = china1List.size();
        int china3Round = china2List.size();

        // A pattern matches only if every non-empty list among aone, china1, china2 and china3
        // matches its history. Absent or empty lists are ignored, and any list that fails skips
        // the whole pattern.
        for (Map obj : casino.getBettingPatterns()) {
            boolean isMatched = true;

            List bnNumbers = (List) obj.get("aone");
            if (bnNumbers != null && bnNumbers.size() > 0 ) {
                int bnRound = bnNumbers.size();
                // The list must be shorter than the history, so a 4-entry pattern needs at least 5
                // rounds even though only 3 entries are compared.
                if (bnRound >= aoneRound) {
                    continue;
                }

                // All entries but the last are compared with the newest rounds; the last entry is
                // the outcome the pattern suggests next. For a 4-entry pattern and 10 rounds,
                // entries 0 to 2 are compared with rounds 7 to 9.
                for (int i = 0; i < bnRound - 1; i++) {
                    String value = (String) bnNumbers.get(i);
                    String aoneValue = currentGame.rounds.get(aoneRound - bnRound + 1 + i).value;
                    if (!value.equals(aoneValue)) {
                        isMatched = false;
                        break;
                    }
                }

                if (!isMatched) {
                    continue;
                }
            }

            List oneNumbers = (List) obj.get("china1");
            if (oneNumbers != null && oneNumbers.size() > 0) {
                int oneRound = oneNumbers.size();
                // Same length rule and tail comparison as for aone, run against oneList. The
                // china2 and china3 blocks below do the same against china1List and china2List.
                if (oneRound >= china1Round) {
                    continue;
                }

                for (int i = 0; i < oneRound - 1; i++) {
                    String value = (String) oneNumbers.get(i);
                    String oneValue = (String) oneList.get(china1Round - oneRound + 1 + i);
                    if (!value.equals(oneValue)) {
                        isMatched = false;
                        break;
                    }
                }

                if (!isMatched) {
                    continue;
                }
            }

            List ci1Numbers = (List) obj.get("china2");
            if (ci1Numbers != null && ci1Numbers.size() > 0) {
                int ci1Round = ci1Numbers.size();
                if (ci1Round >= china2Round) {
                    continue;
                }

                for (int i = 0; i < ci1Round - 1; i++) {
                    String value = (String)ci1Numbers.get(i);
                    String ci1Value = (String) china1List.get(china2Round - ci1Round + 1 + i);
                    if (!value.equals(ci1Value)) {
                        isMatched = false;
                        break;
                    }
                }

                if (!isMatched) {
                    continue;
                }
            }

            List ci2Numbers = (List) obj.get("china3");
            if (ci2Numbers != null && ci2Numbers.size() > 0) {
                int ci2Round = ci2Numbers.size();
                if (ci2Round >= china3Round) {
                    continue;
                }

                for (int i = 0; i < ci2Round - 1; i++) {
                    String value = (String) ci2Numbers.get(i);
                    String ci2Value = (String) china2List.get(china3Round - ci2Round + 1 + i);
                    if (!value.equals(ci2Value)) {
                        isMatched = false;
                        break;
                    }
                }

                if (!isMatched) {
                    continue;
                }
            }

            if (!isMatched) {
                continue;
            }

            // A matched pattern adds one row to each area whose list is non-empty. The row holds
            // the list's entries as icons and then a label for its last entry.
            if (bnNumbers != null && bnNumbers.size() > 0) {
                patternOneLayout.setVisibility(View.VISIBLE);
                LinearLayout patternView = new LinearLayout(requireContext());
                patternView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                patternView.setOrientation(LinearLayout.HORIZONTAL);

                Iterator numberIterator = bnNumbers.iterator();
                while (numberIterator.hasNext()) {
                    String i = (String)numberIterator.next();
                    ImageView iconView = new ImageView(requireContext());
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, requireContext().getResources().getDisplayMetrics());
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, requireContext().getResources().getDisplayMetrics());
                    iconView.setLayoutParams(new ViewGroup.LayoutParams((int)width, (int)height));
                    // Any entry that is neither G nor D, T included, gets blankResId. The icon set
                    // follows the colour scheme chosen in onCreateView.
                    int resourceId = blankResId;
                    if (i.equals("G")) {
                        resourceId = greenResId;
                    } else if (i.equals("D")) {
                        resourceId = redResId;
                    }
                    iconView.setImageResource(resourceId);
                    patternView.addView(iconView);
                }

                TextView textView = new TextView(requireContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMarginStart(10);
                textView.setLayoutParams(params);
                // Label and colour come from the pattern's last entry. An entry other than G, D or
                // T leaves the label empty.
                String value = (String)bnNumbers.get(bnNumbers.size() - 1);
                if (value.equals("G")) {
                    textView.setText(R.string.title_tiger);
                    textView.setTextColor(ContextColors.Impl.getColor(requireContext(), R.color.colorBlue));
                } else if (value.equals("D")) {
                    textView.setText(R.string.title_dragon);
                    textView.setTextColor(ContextColors.Impl.getColor(requireContext(), R.color.colorRed));
                } else if (value.equals("T")) {
                    textView.setText(R.string.title_tie);
                    textView.setTextColor(ContextColors.Impl.getColor(requireContext(), R.color.colorZero));
                }
                patternView.addView(textView);

                patternOneLayout.addView(patternView);
            }

            // China rows use 16 dp icons and borrow road 1's labels: G takes the blue label and D
            // the red. With fewer than two columns those labels keep whatever text they already
            // had.
            if (oneNumbers != null && oneNumbers.size() > 0) {
                patternChina1Layout.setVisibility(View.VISIBLE);
                LinearLayout patternView2 = new LinearLayout(requireContext());
                patternView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                patternView2.setOrientation(LinearLayout.HORIZONTAL);

                for (Iterator iterator = oneNumbers.iterator(); iterator.hasNext(); ) {
                    String value = (String) iterator.next();
                    ImageView iconView = new ImageView(requireContext());
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    iconView.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
                    if (value.equals("G")) {
                        iconView.setImageResource(R.drawable.diff_pic1);
                    } else if (value.equals("D")) {
                        iconView.setImageResource(R.drawable.same_pic1);
                    }
                    patternView2.addView(iconView);
                }

                TextView currentView = new TextView(requireContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMarginStart(10);
                currentView.setLayoutParams(params);
                String value = (String) oneNumbers.get(oneNumbers.size() - 1);
                if (value.equals("G")) {
                    currentView.setText(china1BlueText.getText());
                    currentView.setTextColor(china1BlueText.getCurrentTextColor());
                } else if (value.equals("D")) {
                    currentView.setText(china1RedText.getText());
                    currentView.setTextColor(china1RedText.getCurrentTextColor());
                }
                patternView2.addView(currentView);

                patternChina1Layout.addView(patternView2);
            }

            // Same as the road 1 row, using the road 2 icons and road 2's labels.
            if (ci1Numbers != null && ci1Numbers.size() > 0) {
                patternChina2Layout.setVisibility(View.VISIBLE);
                LinearLayout patternView3 = new LinearLayout(requireContext());
                patternView3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                patternView3.setOrientation(LinearLayout.HORIZONTAL);

                for (Iterator iterator = ci1Numbers.iterator(); iterator.hasNext(); ) {
                    String i = (String) iterator.next();
                    ImageView iconView = new ImageView(requireContext());
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    iconView.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
                    if (i.equals("G")) {
                        iconView.setImageResource(R.drawable.diff_pic2);
                    } else if (i.equals("D")) {
                        iconView.setImageResource(R.drawable.same_pic2);
                    }
                    patternView3.addView(iconView);
                }

                TextView currentView = new TextView(requireContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMarginStart(10);
                currentView.setLayoutParams(params);
                String value = (String) ci1Numbers.get(ci1Numbers.size() - 1);
                if (value.equals("G")) {
                    currentView.setText(china2BlueText.getText());
                    currentView.setTextColor(china2BlueText.getCurrentTextColor());
                } else if (value.equals("D")) {
                    currentView.setText(china2RedText.getText());
                    currentView.setTextColor(china2RedText.getCurrentTextColor());
                }
                patternView3.addView(currentView);

                patternChina2Layout.addView(patternView3);
            }

            // Same again, using the road 3 icons and road 3's labels.
            if (ci2Numbers != null && ci2Numbers.size() > 0) {
                patternChina3Layout.setVisibility(View.VISIBLE);
                LinearLayout patternView3 = new LinearLayout(requireContext());
                patternView3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                patternView3.setOrientation(LinearLayout.HORIZONTAL);

                for (Iterator iterator = ci2Numbers.iterator(); iterator.hasNext(); ) {
                    String i = (String) iterator.next();
                    ImageView iconView = new ImageView(requireContext());
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, requireContext().getResources().getDisplayMetrics());
                    iconView.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
                    if (i.equals("G")) {
                        iconView.setImageResource(R.drawable.diff_pic3);
                    } else if (i.equals("D")) {
                        iconView.setImageResource(R.drawable.same_pic3);
                    }
                    patternView3.addView(iconView);
                }

                TextView currentView = new TextView(requireContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMarginStart(10);
                currentView.setLayoutParams(params);
                String value = (String) ci2Numbers.get(ci2Numbers.size() - 1);
                if (value.equals("G")) {
                    currentView.setText(china3BlueText.getText());
                    currentView.setTextColor(china3BlueText.getCurrentTextColor());
                } else if (value.equals("D")) {
                    currentView.setText(china3RedText.getText());
                    currentView.setTextColor(china3RedText.getCurrentTextColor());
                }
                patternView3.addView(currentView);

                patternChina3Layout.addView(patternView3);
            }
        }

        // A step length of 7 lets the seek bar run from 0 to 6, which matches the Martin index
        // range.
        if (currentGame != null) {
            int step = currentGame.getStepLength();
            martinSeekBar.setMax(step - 1);
        }

        refreshChart();

    }

    /**
     * Edits the current game's settings JSON. When there is no game with a stored _id yet, one is
     * inserted first so the update on OK has a row to target.
     */
    public void showSettingsDialog() {

        if (currentGame == null || currentGame.tableGameSeq == null) {
            GameRecord newGame = new GameRecord();
            newGame.tableId = selectedTableId;
            long gameId = database.insertGame(newGame);
            // The new game becomes current only if the insert returns a positive id.
            if (gameId > 0) {
                newGame.tableGameSeq = gameId;
                currentGame = newGame;
            }
            String startTime = DateUtil.formatTime(currentGame.startTime, "- HH:mm:ss");
            startTimeText.setText(startTime);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.table_game_setting, null);

        builder.setView(view);

        CheckBox saveBox = view.findViewById(R.id.checkBoxGameCommission);

        EditText unitEdit = view.findViewById(R.id.editTextUnit);
        int unit = currentGame.getBettingUnit();
        // A unit of 1 or less leaves the field empty rather than showing 1.
        if (unit > 1) {
            unitEdit.setText(Integer.toString(unit));
        }

        unitEdit.addTextChangedListener(new UnitTextWatcher(unitEdit));

        // Commission is on unless the stored JSON has "commission" equal to "N". A missing key, a
        // non-string value or unparsable JSON all fall back to on through the catch.
        boolean commission = true;
        if (currentGame != null) {
            String commissionStr = "Y";
            if (currentGame.setting != null) {
                try {
                    JSONObject jsonObject = new JSONObject(currentGame.setting);
                    commissionStr = (String) jsonObject.get("commission");
                } catch (Exception ignored) {
                }
            }

            if (commissionStr.equals("N")) {
                commission = false;
            } else {
                commission = true;
            }
        }
        saveBox.setChecked(commission);

        RadioButton table9Button = view.findViewById(R.id.rbNo9);
        RadioButton table13Button = view.findViewById(R.id.rbNo13);
        RadioButton table19Button = view.findViewById(R.id.rbNo19);
        // A table size other than 9, 13 or 19 leaves all three buttons unchecked. The same holds
        // for step lengths outside 3 to 9 below.
        int tableSize = currentGame.getTableSize();
        if (tableSize == 9) {
            table9Button.setChecked(true);
        } else if (tableSize == 13) {
            table13Button.setChecked(true);
        } else if (tableSize == 19) {
            table19Button.setChecked(true);
        }

        RadioButton step3Button = view.findViewById(R.id.rbStep3);
        RadioButton step4Button = view.findViewById(R.id.rbStep4);
        RadioButton step5Button = view.findViewById(R.id.rbStep5);
        RadioButton step6Button = view.findViewById(R.id.rbStep6);
        RadioButton step7Button = view.findViewById(R.id.rbStep7);
        RadioButton step8Button = view.findViewById(R.id.rbStep8);
        RadioButton step9Button = view.findViewById(R.id.rbStep9);

        int stepLength = currentGame.getStepLength();
        if (stepLength == 3) {
            step3Button.setChecked(true);
        } else if (stepLength == 4) {
            step4Button.setChecked(true);
        } else if (stepLength == 5) {
            step5Button.setChecked(true);
        } else if (stepLength == 6) {
            step6Button.setChecked(true);
        } else if (stepLength == 7) {
            step7Button.setChecked(true);
        } else if (stepLength == 8) {
            step8Button.setChecked(true);
        } else if (stepLength == 9) {
            step9Button.setChecked(true);
        }

        // Each key is written by re-parsing the current setting string and putting the key into
        // it, so the keys merge and any other stored keys survive. A JSONException skips only that
        // one write.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Game settings are stored as a JSON object in the game's setting column
                String value = unitEdit.getText().toString();
                if (value != null && value.trim().length() > 0) {
                    // Commas are stripped before storing, so "1,000" is kept as the string "1000".
                    String bettingUnit = value.replaceAll(",", "");
                    try {
                        JSONObject setting = currentGame.setting != null && currentGame.setting.trim().length() != 0
                                ? new JSONObject(currentGame.setting) : new JSONObject();
                        setting.put("betting_unit", bettingUnit);
                        currentGame.setting = setting.toString();
                    } catch (JSONException ignored) {
                    }
                }

                // When no size button is checked, 13 is stored.
                int tableSize = 13;
                if (table9Button.isChecked()) {
                    tableSize = 9;
                } else if (table13Button.isChecked()) {
                    tableSize = 13;
                } else if (table19Button.isChecked()) {
                    tableSize = 19;
                }
                try {
                    JSONObject setting = currentGame.setting != null && currentGame.setting.trim().length() != 0
                            ? new JSONObject(currentGame.setting) : new JSONObject();
                    setting.put("start_position", tableSize);
                    currentGame.setting = setting.toString();
                } catch (JSONException ignored) {
                }

                // Falls back to 9 when no step button is checked.
                RadioButton[] stepButtons = {step3Button, step4Button, step5Button, step6Button,
                        step7Button, step8Button, step9Button};
                int stepLength = 9;
                for (int i = 0; i < stepButtons.length; i++) {
                    if (stepButtons[i].isChecked()) {
                        // The button index maps to the length: button 0 is 3 and button 6 is 9.
                        // The last checked button wins.
                        stepLength = i + 3;
                    }
                }
                try {
                    JSONObject setting = currentGame.setting != null && currentGame.setting.trim().length() != 0
                            ? new JSONObject(currentGame.setting) : new JSONObject();
                    setting.put("step_length", stepLength);
                    setting.put("commission", saveBox.isChecked() ? "Y" : "N");
                    currentGame.setting = setting.toString();
                } catch (JSONException ignored) {
                }

                // Only the setting column of this game's row is rewritten. refreshChart then runs
                // the parse again with the new table size.
                ContentValues values = new ContentValues();
                values.put("setting", currentGame.setting);
                DragonTigerDao.getInstance().dbHelper.getWritableDatabase()
                        .update("dragon_tiger_table_game", values, "_id = " + currentGame.tableGameSeq, null);

                refreshChart();
            }
        });

        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads the casino named by the "casino" argument, binds the inherited views and listens to
     * the table spinner. setHasOptionsMenu makes onCreateOptionsMenu add the table menu.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        long casinoId = getArguments().getLong("casino");
        if (casinoId > 0) {
            casino = database.getCasino(casinoId);
        }

        bindViews();

        tableSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.table_main, menu);
        // A DividerMenu is asked directly. Otherwise setGroupDividerEnabled exists only from API
        // 28 (P), so older devices get no dividers.
        if (menu instanceof DividerMenu) {
            ((DividerMenu) menu).setGroupDividerEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                menu.setGroupDividerEnabled(true);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, picks the colour scheme, binds the views, loads the chart page and
        // the off-screen parse page, and measures the chart width.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_table, container, false);

        Button saveButton = rootView.findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave(v);
            }
        });

        dragonCountIcon = rootView.findViewById(R.id.imageViewCountDragon);
        tigerCountIcon = rootView.findViewById(R.id.imageViewCountTiger);
        // Scheme 1 colours tiger blue and uses the first icon set. Any other scheme colours tiger
        // black and uses the _2 icons, which also replace the count icons. Dragon stays red in
        // both schemes.
        if (casino.getColorScheme() == 1) {
            bankerResId = R.color.colorBlue;
            playerResId = R.color.colorRed;
            greenResId = R.drawable.tiger;
            redResId = R.drawable.dragon;
            blankResId = R.drawable.tie;
        } else {
            bankerResId = android.R.color.black;
            playerResId = R.color.colorRed;
            greenResId = R.drawable.tiger_2;
            redResId = R.drawable.dragon_2;
            blankResId = R.drawable.tie;

            tigerCountIcon.setImageResource(R.drawable.tiger_2);
            dragonCountIcon.setImageResource(R.drawable.dragon_2);
        }

        emptyTableText = rootView.findViewById(R.id.textViewEmptyTable);

        tableLayout = rootView.findViewById(R.id.linearLayout_table);

        tigerRadio = rootView.findViewById(R.id.rb_tiger);

        dragonRadio = rootView.findViewById(R.id.rb_dragon);

        tieRadio = rootView.findViewById(R.id.rb_tie);

        tigerRadio.setTextColor(ContextColors.Impl.getColor(requireContext(), bankerResId));
        dragonRadio.setTextColor(ContextColors.Impl.getColor(requireContext(), playerResId));

        resultGroup = (RadioGroup) rootView.findViewById(R.id.rg1);

        predictText = (TextView) rootView.findViewById(R.id.textViewPredict1);
        // Tapping the prediction asks for a fresh parse of the current game.
        predictText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChart();
            }
        });

        startTimeText = (TextView) rootView.findViewById(R.id.textViewStartTime);
        totalCountText = (TextView) rootView.findViewById(R.id.textViewCountTotal);
        dragonCountText = (TextView) rootView.findViewById(R.id.textViewCountDragon);
        tigerCountText = (TextView) rootView.findViewById(R.id.textViewCountTiger);
        tieCountText = (TextView) rootView.findViewById(R.id.textViewCountTie);

        oneArrayScroll = rootView.findViewById(R.id.horizontalScrollViewOneArrayPB);
        oneArrayLayout = rootView.findViewById(R.id.linearLayoutOneArrayBS);
        sixArrayScroll = rootView.findViewById(R.id.horizontalScrollViewSixArrayPB);
        sixArrayLayout = rootView.findViewById(R.id.linearLayoutSixArrayBS);
        china1Scroll = rootView.findViewById(R.id.horizontalScrollViewChina1PB);
        china1Layout = rootView.findViewById(R.id.linearLayoutChina1PB);
        china2Scroll = rootView.findViewById(R.id.horizontalScrollViewChina2PB);
        china2Layout = rootView.findViewById(R.id.linearLayoutChina2PB);
        china3Scroll = rootView.findViewById(R.id.horizontalScrollViewChina3PB);
        china3Layout = rootView.findViewById(R.id.linearLayoutChina3PB);

        china1RedText = rootView.findViewById(R.id.textViewChina1NextRedPB);
        china1BlueText = rootView.findViewById(R.id.textViewChina1NextBluePB);
        china2RedText = rootView.findViewById(R.id.textViewChina2NextRedPB);
        china2BlueText = rootView.findViewById(R.id.textViewChina2NextBluePB);
        china3RedText = rootView.findViewById(R.id.textViewChina3NextRedPB);
        china3BlueText = rootView.findViewById(R.id.textViewChina3NextBluePB);

        patternOneLayout = rootView.findViewById(R.id.linearLayoutPatternOne);

        patternChina1Layout = rootView.findViewById(R.id.linearLayoutPatternChina1);

        patternChina2Layout = rootView.findViewById(R.id.linearLayoutPatternChina2);

        patternChina3Layout = rootView.findViewById(R.id.linearLayoutPatternChina3);

        martinSeekBar = rootView.findViewById(R.id.seekBarMartin);
        martinStepText = rootView.findViewById(R.id.textViewMartinStep);
        superMartinStepText = rootView.findViewById(R.id.textViewSuperMartinStep);
        martinResultText = rootView.findViewById(R.id.textViewMartinResult);
        superMartinResultText = rootView.findViewById(R.id.textViewSuperMartinResult);

        chartWebView = rootView.findViewById(R.id.webViewChartPredictPB);
        // JavaScript is enabled because resultHandler updates this page through javascript: URLs.
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.loadUrl("file:///android_asset/www/chartjs.html");

        // Created in code and kept out of the layout. Its page can reach a JsBridge under the name
        // "Android", built with resultHandler.
        parseWebView = new WebView(requireContext());
        parseWebView.getSettings().setJavaScriptEnabled(true);
        parseWebView.addJavascriptInterface(new JsBridge(requireContext(), resultHandler), "Android");
        String html = "";
        String key = HtmlCache.secureKey;
        // When HtmlCache.secureKey is null or blank, the parse page is loaded empty, so the parseData
        // calls from refreshChart have nothing to run.
        if (key != null && key.trim().length() > 0) {
            html = AesCipher.decryptQuietly(
                    PrefStore.getString("html_source", ""), HtmlCache.secureKey);
        }
        // A base URL under android_asset lets the page load bundled asset files by relative path.
        parseWebView.loadDataWithBaseURL("file:///android_asset/", html,
                "text/html", "UTF-8", null);

        final Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        chartWidth = size.x;
        // Example: at density 2.0 the margin is 32.5, truncated to 32; 32 × 5.2 = 166.4 is cut to
        // 166, so a 1080-pixel-wide screen gives a chart width of 914.
        int margin = (int) (getResources().getDisplayMetrics().density * 16.0 + 0.5);
        chartWidth -= (int) (margin * 5.2);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for the actions it handles. The two toggles return false whatever they do.
        String message = "";

        int id = item.getItemId();
        // A new start needs a selected table, registration and staying within the limit. Each
        // failed check becomes the toast message shown at the end.
        if (id == R.id.menu_new_start) {
            if (selectedTableId <= 0) {
                message = getString(com.galnerex.dragontiger.predictor.R.string.message_dice_not_selected);
            } else if (!DateFormatter.isRegistered()) {
                message = getString(com.galnerex.dragontiger.predictor.R.string.message_register);
            } else {
                if (DateFormatter.isWithinLimit()) {
                    String memberType = PrefStore.getString("member_type", "");
                    // Member types B and F end here with no dialog and no message.
                    if (memberType.equals("B") || memberType.equals("F")) {
                        return true;
                    }

                    // The upload starts before the confirmation dialog, so it runs whether or not
                    // the user confirms.
                    DataUploader dataUploader = new DataUploader();
                    dataUploader.start();

                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setTitle(android.R.string.dialog_alert_title);
                    builder.setMessage(getString(R.string.message_new_start));
                    builder.setPositiveButton(android.R.string.ok, new NewTableClickListener(this));
                    builder.setNegativeButton(android.R.string.no, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    return true;
                }

                message = getString(com.galnerex.dragontiger.predictor.R.string.message_over_limit);
            }
            showToast(message);

            return true;
        } else if (id == R.id.menu_delete_row) {
            onClickDeleteValue(null);

            return true;
        } else if (id == R.id.menu_analysis) {
            onClickAnalysis(null);

            return true;
        } else if (id == R.id.menu_setting) {
            showSettingsDialog();

            return true;
        } else if (id == R.id.menu_add_table) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(com.galnerex.dragontiger.predictor.R.string.dragon_tiger_add_title);
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add, null);

            TextView location = view.findViewById(R.id.textViewLocation);
            location.setText(casino != null ? casino.locationName : "");

            builder.setView(view);

            // The add listener gets the inflated dialog view along with this fragment.
            builder.setPositiveButton(android.R.string.ok, new AddTableClickListener(this, view));

            builder.setNegativeButton(android.R.string.no, null);
            builder.create().show();

            return true;
        } else {
            if (id == R.id.menu_china) {
                // Flips the china roads area between shown and hidden. onViewCreated set its first
                // state from the "china" preference.
                View layout = rootView.findViewById(R.id.linearLayoutChina);
                if (layout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.VISIBLE);
                    return false;
                }

                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    return false;
                }
                return false;
            }

            if (id == R.id.menu_martin) {
                // Flips the Martin chart WebView between shown and hidden.
                View layout = rootView.findViewById(R.id.webViewChartPredictPB);
                if (layout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.VISIBLE);
                    return false;
                }

                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    return false;
                }

                return false;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        // Shows only the table spinner among the inherited toolbar controls, puts back the last
        // picked position and locks the drawer closed.
        super.onResume();

        startTimeSpinner.setVisibility(View.GONE);
        locationSpinner.setVisibility(View.GONE);
        tableSpinner.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        tableSpinner.setSelection(selectedPosition);

        DrawerLayout drawer = requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A blank member type sends the user to the billing screen, but the rest of the setup
        // below still runs.
        String memberType = AppConfig.memberType;
        if (memberType == null || memberType.trim().length() == 0) {
            Navigation.findNavController(rootView).navigate(R.id.nav_billing, null, null);
        }

        String message = getString(com.galnerex.dragontiger.predictor.R.string.message_empty_dragon_tiger) +
                "\n\n\n" + getString(com.galnerex.dragontiger.predictor.R.string.message_analysis_menu) + getString(com.galnerex.dragontiger.predictor.R.string.message_wrong_predicted_color);
        emptyTableText.setText(message);

        // "one_array" defaults to shown and "china" defaults to hidden.
        boolean shows = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance.getApplicationContext()).getBoolean("one_array", true);
        if (shows) {
            rootView.findViewById(R.id.linearLayoutOne).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.linearLayoutOne).setVisibility(View.GONE);
        }
        shows = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance.getApplicationContext()).getBoolean("china", false);
        if (shows) {
            rootView.findViewById(R.id.linearLayoutChina).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.linearLayoutChina).setVisibility(View.GONE);
        }

        martinResultText.setOnLongClickListener(longClickListener);
        superMartinResultText.setOnLongClickListener(longClickListener);

        // The cursor is handed to the adapter; a recreated view first closes the previous one. An
        // empty result shows the empty-table message in place of the table.
        Cursor cursor = database.queryTablesByCasino(casino.casinoSeq);
        int count = cursor.getCount();
        // With no tables, only the empty-table text shows. When tables exist, neither view's
        // visibility is changed here.
        if (count <= 0) {
            emptyTableText.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
        }

        String[] fields = {"name"};
        int[] controls = {android.R.id.text1};

        if (tableAdapter != null) {
            tableAdapter.changeCursor(null);
        }
        tableAdapter = new SimpleCursorAdapter(requireContext(),
                com.galnerex.dragontiger.predictor.R.layout.simple_spinner_item,
                cursor,
                fields,
                controls,
                SimpleCursorAdapter.FLAG_AUTO_REQUERY);
        tableAdapter.setDropDownViewResource(com.galnerex.dragontiger.predictor.R.layout.simple_spinner_dropdown_item);

        // Setting the adapter makes the spinner select its first row, which fires
        // itemSelectedListener and loads that table.
        tableSpinner.setAdapter(tableAdapter);
    }

    /**
     * Opens the analysis screen with the selected table id and the colour scheme in the bundle. A
     * table id of 0 is passed as it is.
     */
    public void onClickAnalysis(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("selectedTableId", selectedTableId);
        bundle.putInt("color", casino.getColorScheme());
        Navigation.findNavController(rootView).navigate(R.id.nav_analysis, bundle, null);
    }

    /**
     * Checks the input, maps the checked radio button to G, T or D, adds the round to the database
     * and to currentGame.rounds, then refreshes. Each failed check shows a toast; member types B
     * and F and a failed game insert return without one.
     */
    public void onClickSave(View view) {
        String message = "";

        if (selectedTableId < 1) {
            message = getString(R.string.message_dice_not_selected);
        } else if (!DateFormatter.isRegistered()) {
            message = getString(R.string.message_register);
        } else if (!DateFormatter.isWithinLimit()) {
            message = getString(R.string.message_over_limit);
        } else {
            String value = "";
            if (tigerRadio.isChecked()) {
                value = "G";
            } else if (tieRadio.isChecked()) {
                value = "T";
            } else if (dragonRadio.isChecked()) {
                value = "D";
            }
            if (value.length() == 0) {
                message = getString(R.string.message_check_value);
            } else {
                String memberType = PrefStore.getString("member_type", "");
                if (memberType.equals("B") || memberType.equals("F")) {
                    return;
                }

                // Every round is stored with member id 1.
                int key = 1;

                RoundStats round = new RoundStats();
                round.value = value;
                round.memberId = new Long(key);

                // The first round of a table without a game creates the game, with the current
                // time as its start. If that insert fails, the round is not saved.
                if (currentGame == null) {
                    currentGame = new GameRecord();
                    currentGame.startTime = DateUtil.nowString();
                    currentGame.tableId = selectedTableId;
                    long gameId = database.insertGame(currentGame);
                    if (gameId <= 0) {

                        return;
                    }
                    currentGame.rounds = new ArrayList<RoundStats>();
                    currentGame.tableGameSeq = gameId;
                }
                round.tableGameId = currentGame.tableGameSeq;

                ContentValues values = new ContentValues();
                values.put("value", round.value);
                values.put("tiger", round.tiger);
                values.put("dragon", round.dragon);
                values.put("tie", round.tie);
                // input_date is 14 digits running from the year down to the second. send_result
                // starts as "N".
                values.put("input_date",
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()).toString());
                values.put("send_result", "N");
                values.put("member_id", round.memberId);
                values.put("table_game_id", round.tableGameId);
                long id = database.dbHelper.getWritableDatabase().insert("dragon_tiger_table_number", null, values);
                // The round goes into memory only when the row insert gives a positive id, so the
                // list and the rows stay in step. The id is kept so onClickDeleteValue can target
                // that row.
                if (id > 0) {
                    round.tableNumberSeq = id;
                    currentGame.rounds.add(round);
                }

                // Clearing the radio group means each round needs a fresh pick before the next
                // save.
                resultGroup.clearCheck();

                refreshBoard();

            }
        }

        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * The data string and the table size are captured now, so a game switched within the delay
     * does not change the call.
     */
    public final void refreshChart() {
        if (currentGame == null) {
            return;
        }

        final String data = currentGame.toDataString();
        final int tableSize = currentGame.getTableSize();

        // Posted on resultHandler, so the call runs on the main thread as WebView requires. The
        // first call waits 1000 ms and later ones wait 100 ms.
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:parseData('" + data + "', " + tableSize + ");";
                parseWebView.loadUrl(url);
            }
        }, chartDelay);
        if (chartDelay > 500) {
            chartDelay = 100;
        }
    }

    /**
     * Asks for confirmation, then removes only the newest round, using its stored row id.
     */
    public void onClickDeleteValue(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setIcon(R.mipmap.app_icon);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(getString(R.string.message_delete_row));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (currentGame == null || currentGame.rounds == null || currentGame.rounds.isEmpty()) {
                    return;
                }
                RoundStats round = currentGame.rounds.get(currentGame.rounds.size() - 1);
                long roundId = round.tableNumberSeq;
                int deleted = database.dbHelper.getWritableDatabase()
                        .delete("dragon_tiger_table_number", "_id = " + roundId, null);
                // If no row is deleted, the in-memory list is left alone, so the board still
                // matches the database.
                if (deleted <= 0) {
                    showToast(getString(R.string.message_failure_delete));
                } else {
                    currentGame.rounds.remove(round);

                    resultGroup.clearCheck();

                    refreshBoard();
                }
            }
        });

        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
