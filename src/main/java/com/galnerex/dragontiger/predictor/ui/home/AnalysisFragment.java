/*
 * Shows the analysis screen for the games of one table. onStart loads that table's games from the
 * local database, newest first, into records and a start-time spinner. Selecting an item sets
 * selectedIndex and calls refreshView, which clears every count, road and chart. For a chosen game
 * it then loads the rounds, fills the counts, and renders five horizontally scrolling roads. It
 * also passes the game data to an offscreen WebView, whose script calls back through JsBridge into
 * messageHandler to set the two result texts and redraw the chart. Fragment lifecycle runs
 * onCreate before onCreateView, so the icon resources it picks are set when the views are built.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.dragontiger.predictor.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.RoadMapFragment;

import app.data.CursorHelper;
import app.data.DragonTigerDao;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;

import app.member.ViewTags;

import app.game.GameRecord;

import app.model.RoundStats;

import format.DateFormatter;
import common.JsBridge;

import prefs.PrefStore;

import util.DateUtil;

public class AnalysisFragment extends RoadMapFragment {

    public static final int DEFAULT_INDEX = 0;

    public long tableId = 0;
    /**
     * Index into records. -1 means the spinner placeholder is selected, and refreshView stops
     * after clearing the screen.
     */
    public int selectedIndex = -1;
    public List<GameRecord> records;
    public DragonTigerDao repository = null;

    /**
     * 1 and 2 select a drawable set in onCreate; any other value leaves the inherited resource ids
     * unchanged.
     */
    public int color = 1;

    public WebView chartWebView, analysisWebView;

    public HorizontalScrollView oneArrayScroll, sixArrayScroll, china1Scroll, china2Scroll, china3Scroll;
    public LinearLayout oneArrayLayout, sixArrayLayout, china1Layout, china2Layout, china3Layout, martinLayout, superMartinLayout;
    public TextView startTimeView, totalCountView, dragonCountView, tigerCountView, tieCountView, martinResultView, superMartinResultView;
    public ImageView dragonIcon;

    /**
     * Bound to the looper of the thread that constructs the fragment. It receives string arrays
     * posted through JsBridge: elements 1 and 2 become the two result texts, and elements 3 and 5
     * go to the chart script.
     */
    public Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            String[] roadStr = (String[]) msg.obj;
            try {

                // With selectedIndex at -1 this get throws, and the empty catch drops the message
                // without touching the views.
                GameRecord record = records.get(selectedIndex);

                martinResultView.setText(roadStr[1]);
                superMartinResultView.setText(roadStr[2]);
                // Values are spliced inside single quotes into a javascript: URL, which the chart
                // page evaluates.
                chartWebView.loadUrl("javascript:showChartMartinIndex('" + record.getMartinIndex() + "', '" + roadStr[3] + "', '" + roadStr[5] + "')");

            } catch (Exception e) {

            }
        }
    };

    /**
     * records stays null until onStart fills it.
     */
    public AnalysisFragment() {
        repository = DragonTigerDao.getInstance();
        records = null;
    }

    /**
     * Resets every view first, so choosing the placeholder leaves an empty screen with zero
     * counts.
     */
    public void refreshView() {
        startTimeView.setText("");
        totalCountView.setText("0");
        dragonCountView.setText("0");
        tigerCountView.setText("0");
        tieCountView.setText("0");

        martinLayout.removeAllViews();
        superMartinLayout.removeAllViews();
        martinResultView.setText("0");
        superMartinResultView.setText("0");

        china1Layout.removeAllViews();
        china2Layout.removeAllViews();
        china3Layout.removeAllViews();
        oneArrayLayout.removeAllViews();
        sixArrayLayout.removeAllViews();
        chartWebView.loadUrl("javascript:showChartMartinIndex('0', '0')");
        if (selectedIndex < 0) return;

        GameRecord selectedRecord = records.get(selectedIndex);
        // Rounds are reloaded from the repository by the game's _id on every refresh, so the stats
        // and roads below reflect stored data.
        selectedRecord.rounds = repository.listNumbers(selectedRecord.tableGameSeq);

        String timeStr = DateUtil.formatTime(selectedRecord.startTime, "- HH:mm:ss");
        startTimeView.setText(timeStr);

        RoundStats roundStats = selectedRecord.getLastRound();
        // A game without round stats shows zero counts and no roads.
        if (roundStats == null) {
            totalCountView.setText("0");
            dragonCountView.setText("0");
            tigerCountView.setText("0");
            tieCountView.setText("0");
            return;
        }

        // The total is the sum of the three outcome counts; for example, 12 dragon, 10 tiger and 3
        // tie give 25.
        totalCountView.setText(Integer.toString(roundStats.dragonCount + roundStats.tigerCount + roundStats.tieCount));
        dragonCountView.setText(Integer.toString(roundStats.dragonCount));
        tigerCountView.setText(Integer.toString(roundStats.tigerCount));
        tieCountView.setText(Integer.toString(roundStats.tieCount));

        List colorList = selectedRecord.getRoundColumns();
        String dataStr = selectedRecord.toDataString();

        // The serialized data and table size go to the offscreen page's parseData; its results
        // come back asynchronously through JsBridge to messageHandler.
        analysisWebView.loadUrl("javascript:parseData('" + dataStr + "', " + selectedRecord.getTableSize() + ");");


        LinearLayout oneArrayRoad = buildBeadRoad(colorList);
        oneArrayLayout.removeAllViews();
        oneArrayLayout.addView(oneArrayRoad);
        // The 100 ms delay lets the new road lay out before scrolling to its right end, so the
        // latest results are visible; each road below repeats this pattern.
        oneArrayScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                oneArrayScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        // Built from the raw rounds with six rows per column.
        LinearLayout sixArrayRoad = buildPlateRows(selectedRecord.rounds, 6);
        sixArrayLayout.removeAllViews();
        sixArrayLayout.addView(sixArrayRoad);
        sixArrayScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                sixArrayScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        // The same level, 1 to 3, is passed to getChinaRounds and to buildPatternRoad for each
        // derived road.
        LinearLayout china1Road = buildPatternRoad(selectedRecord.getChinaRounds(1), 1);
        china1Layout.removeAllViews();
        china1Layout.addView(china1Road);
        china1Scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                china1Scroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        LinearLayout china2Road = buildPatternRoad(selectedRecord.getChinaRounds(2), 2);
        china2Layout.removeAllViews();
        china2Layout.addView(china2Road);
        china2Scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                china2Scroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);

        LinearLayout china3Road = buildPatternRoad(selectedRecord.getChinaRounds(3), 3);
        china3Layout.removeAllViews();
        china3Layout.addView(china3Road);
        china3Scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                china3Scroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments carrying selectedTableId and color. The color value picks the tiger
        // and dragon drawables, and both sets share the tie image.
        tableId = getArguments().getLong("selectedTableId");
        color = getArguments().getInt("color");

        bindViews();

        // Set again in onStart after the adapter is replaced.
        startTimeSpinner.setOnItemSelectedListener(itemSelectedListener);

        if (color == 1) {
            greenResId = R.drawable.tiger;
            redResId = R.drawable.dragon;
            blankResId = R.drawable.tie;
        } else if (color == 2) {
            greenResId = R.drawable.tiger_2;
            redResId = R.drawable.dragon_2;
            blankResId = R.drawable.tie;
        }
    }

    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the placeholder, so position p maps to records index p-1; for example,
            // position 1 gives index 0, the newest game.
            selectedIndex = position - 1;
            refreshView();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();

        ArrayList<GameRecord> gameList = new ArrayList<>();
        // Rows for this table come back ordered by _id descending, so records index 0 is the
        // newest game.
        Cursor cursor = repository.dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM dragon_tiger_table_game WHERE dragon_tiger_table_id = " + tableId
                        + " order by _id desc  ", null);
        while (cursor.moveToNext()) {
            GameRecord game = new GameRecord();
            game.tableGameSeq = CursorHelper.readLong(cursor, "_id");
            game.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            // count columns are read but not stored
            cursor.getLong(cursor.getColumnIndex("dragon_count"));
            cursor.getLong(cursor.getColumnIndex("tie_count"));
            cursor.getLong(cursor.getColumnIndex("tiger_count"));
            game.tableId = cursor.getLong(cursor.getColumnIndex("dragon_tiger_table_id"));
            gameList.add(game);
        }
        cursor.close();
        records = gameList;

        // One slot larger than records so the placeholder sits at 0; the pre-increment fills slots
        // 1 through size.
        String[] spinnerItems = new String[records.size() + 1];
        spinnerItems[0] = getString(R.string.message_spinner_choose);
        int i = 0;
        for (GameRecord game : records) {
            spinnerItems[++i] = DateFormatter.format(game.startTime);
        }


        ArrayAdapter<String> spadapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, spinnerItems);

        spadapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        startTimeSpinner.setAdapter(spadapter);
        startTimeSpinner.setOnItemSelectedListener(itemSelectedListener);

        // Hides the inherited title, location and table pickers and leaves only the start-time
        // picker.
        titleView.setVisibility(View.GONE);
        locationSpinner.setVisibility(View.GONE);
        tableSpinner.setVisibility(View.GONE);
        startTimeSpinner.setVisibility(View.VISIBLE);

        // The navigation drawer stays locked closed while this screen is shown.
        DrawerLayout drawer = ((DrawerLayout) requireActivity().findViewById(R.id.drawer_layout));
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Refreshes with whatever selectedIndex currently holds; the initial -1 gives the cleared
        // state.
        refreshView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_analysis, container, false);

        ViewTags.setFragmentTag(root, this);

        startTimeView = (TextView) root.findViewById(R.id.textViewStartTime);
        dragonIcon = (ImageView) root.findViewById(R.id.imageViewCountDragon);
        ImageView tigerIcon = (ImageView) root.findViewById(R.id.imageViewCountTiger);
        // greenResId and redResId were chosen in onCreate, which runs before this method.
        tigerIcon.setImageResource(greenResId);
        dragonIcon.setImageResource(redResId);

        totalCountView = (TextView) root.findViewById(R.id.textViewCountTotal);

        dragonCountView = (TextView) root.findViewById(R.id.textViewCountDragon);
        tigerCountView = (TextView) root.findViewById(R.id.textViewCountTiger);
        tieCountView = (TextView) root.findViewById(R.id.textViewCountTie);
        oneArrayScroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewOneArrayPB);
        oneArrayLayout = (LinearLayout) root.findViewById(R.id.linearLayoutOneArrayBS);
        sixArrayScroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewSixArrayPB);
        sixArrayLayout = (LinearLayout) root.findViewById(R.id.linearLayoutSixArrayBS);

        martinResultView = (TextView) root.findViewById(R.id.textViewAnalysisMartinResult);
        superMartinResultView = (TextView) root.findViewById(R.id.textViewAnalysisSuperMartinResult);

        HorizontalScrollView superMartinScroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewSuperMartin);
        superMartinLayout = (LinearLayout) root.findViewById(R.id.linearLayoutSuperMartin);
        HorizontalScrollView martinScroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewMartin);
        martinLayout = (LinearLayout) root.findViewById(R.id.linearLayoutMartin);

        chartWebView = (WebView) root.findViewById(R.id.webViewChartPredictPB);

        final WebSettings chartSettings = chartWebView.getSettings();
        chartSettings.setJavaScriptEnabled(true);

        float dp = 250F;
        // Converts 250 dp to pixels for the screen density; at density 2.0 this gives 500 px.
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = chartWebView.getLayoutParams();
        params.height = (int) fpixels;
        chartWebView.setLayoutParams(params);

        chartWebView.loadUrl("file:///android_asset/www/chartjs2.html");

        // Created in code and never added to root, so it only runs the analysis script offscreen.
        analysisWebView = new WebView(getContext());
        final WebSettings settings = analysisWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Registered under the name "Android", so the page script can pass results to
        // messageHandler.
        analysisWebView.addJavascriptInterface(new JsBridge(getContext(), messageHandler), "Android");
        // Loads only when a key is held. After action 100 empties the key, nothing is loaded and
        // parseData has no page to run in.
        if (HtmlCache.secureKey != null && HtmlCache.secureKey.trim().length() > 0) {
            try {
                String html = AesCipher.decryptQuietly(PrefStore.get("html_source", ""), HtmlCache.secureKey);
                // With the asset base URL, relative references in the decrypted page resolve to
                // files in the app's assets; any exception is dropped and the view stays blank.
                analysisWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            } catch (Exception e) {

            }


        }


        china1Scroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewChina1PB);
        china1Layout = (LinearLayout) root.findViewById(R.id.linearLayoutChina1PB);
        china2Scroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewChina2PB);
        china2Layout = (LinearLayout) root.findViewById(R.id.linearLayoutChina2PB);
        china3Scroll = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollViewChina3PB);
        china3Layout = (LinearLayout) root.findViewById(R.id.linearLayoutChina3PB);

        return root;

    }

}
