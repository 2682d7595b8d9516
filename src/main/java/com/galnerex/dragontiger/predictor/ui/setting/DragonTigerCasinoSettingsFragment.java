/*
 * Lets the user edit one casino, loaded in onCreate from its "casino" id argument, and writes
 * every change straight back through the shared DAO. Two radio pairs write the color scheme and
 * tie rate into the casino's setting JSON, and onViewCreated checks the matching buttons from the
 * stored values. The add-pattern dialog records taps into four result lists and their image rows.
 * It shares these fields with resultClickListener. On OK it appends the non-empty lists as one
 * entry and refreshes the pattern list. onCreate must run first, since every later step reads the
 * loaded casino.
 */
package com.galnerex.dragontiger.predictor.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnerex.dragontiger.predictor.R;

import app.ui.RoadMapFragment;
import betting.pattern.BettingPatternAdapter;
import app.model.Casino;
import app.data.DragonTigerDao;

/**
 * Settings screen for one casino. Color scheme and tie rate are stored as keys in the
 * casino.baccaratSetting JSON, and each saved betting pattern is appended to its "betting_pattern" array.
 */
public class DragonTigerCasinoSettingsFragment extends RoadMapFragment {

    /**
     * Loaded only when the id argument is positive; otherwise it keeps its null default. Its
     * baccaratSetting string is edited in place and then saved, so it is the single copy all
     * handlers share.
     */
    public Casino casino;
    public RadioButton colorButton1;
    public RadioButton colorButton2;
    public RadioButton bettingButton1;
    public RadioButton bettingButton2;

    public RecyclerView patternRecycler;
    public BettingPatternAdapter patternAdapter;
    public LinearLayoutManager layoutManager;

    public LinearLayout mainRow;
    public LinearLayout pattern1Row;
    public LinearLayout pattern2Row;
    public LinearLayout pattern3Row;

    /**
     * These stay null until onClickAddBettingPattern creates fresh lists, which it does before it
     * attaches resultClickListener, so the listener always finds them allocated.
     */
    public List<String> mainResults = null;
    public List<String> pattern1Results = null;
    public List<String> pattern2Results = null;
    public List<String> pattern3Results = null;

    /**
     * The DAO singleton is fetched once at construction; the betting listener and the dialog call
     * getInstance() again instead.
     */
    public DragonTigerDao casinoRepository = DragonTigerDao.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireArguments();
        bindViews();

        long id = getArguments().getLong("casino");

        // Zero or a missing argument (getLong returns 0 for a missing key) leaves casino unloaded.
        if (id > 0)
            casino = casinoRepository.getCasino(id);
    }

    @Override
    public void onStart() {
        super.onStart();

        String title = getString(R.string.menu_casino) + " " + getString(R.string.menu_settings);
        this.titleView.setText(title);
        this.titleView.setVisibility(View.VISIBLE);
        this.locationSpinner.setVisibility(View.GONE);
        this.tableSpinner.setVisibility(View.GONE);
        this.startTimeSpinner.setVisibility(View.GONE);

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Keeps the two color buttons mutually exclusive by hand and stores color 1 or 2 under the
     * "color" key.
     */
    public View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int colorScheme;
            // The second button selects scheme 2; any other view, in practice radioButtonColor1,
            // selects scheme 1.
            if (v.getId() == R.id.radioButtonColor2) {
                colorButton1.setChecked(false);
                colorScheme = 2;
            } else {
                colorButton2.setChecked(false);
                colorScheme = 1;
            }

            JSONObject json;

            // A blank or null setting starts a new object; unparsable text saves the casino
            // unchanged and returns, so that text is never overwritten.
            if (casino.baccaratSetting != null && casino.baccaratSetting.trim().length() != 0)
                try {
                    json = new JSONObject(casino.baccaratSetting);
                } catch (JSONException je) {
                    casinoRepository.updateCasinoSetting(casino);
                    return;
                }
            else
                json = new JSONObject();

            try {
                // put replaces only "color", so keys such as tie_rate and betting_pattern already
                // in the setting survive the rewrite.
                json.put("color", colorScheme);

                casino.baccaratSetting = json.toString();
            } catch (JSONException je) {}

            casinoRepository.updateCasinoSetting(casino);
        }
    };

    /**
     * Same flow as the color listener, but for the "tie_rate" key. The second button stores 8 and
     * the first stores 11, and the other button is unchecked by hand.
     */
    public View.OnClickListener bettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int tieRate;
            if (v.getId() == R.id.radioButtonBetting2) {
                bettingButton1.setChecked(false);
                tieRate = 8;
            } else {
                bettingButton2.setChecked(false);
                tieRate = 11;
            }

            JSONObject json;

            if (casino.baccaratSetting != null && casino.baccaratSetting.trim().length() != 0)
                try {
                    json = new JSONObject(casino.baccaratSetting);
                } catch (JSONException je) {
                    DragonTigerDao.getInstance().updateCasinoSetting(casino);
                    return;
                }
            else
                json = new JSONObject();

            try {
                json.put("tie_rate", tieRate);

                casino.baccaratSetting = json.toString();
            } catch (JSONException je) {}

            DragonTigerDao.getInstance().updateCasinoSetting(casino);
        }
    };

    /**
     * Runs after onCreateView has bound the radio buttons, so it can check them from the casino's
     * saved state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        if (casino.getColorScheme() == 1)
            colorButton1.setChecked(true);
        else
            colorButton2.setChecked(true);

        int tieRate;

        // Any failure here falls back to 8: a missing key, blank or unparsable text, or a value
        // that is not an integer (the cast fails). For example, {"color":2} yields 8, which checks
        // the second button.
        if (casino.baccaratSetting != null)
            try {
                JSONObject json = new JSONObject(casino.baccaratSetting);

                tieRate = (int) json.get("tie_rate");
            } catch (Exception e) { tieRate = 8; }
        else
            tieRate = 8;

        // Only an exact 11 checks the first betting button, which matches what
        // bettingClickListener stores for it.
        if (tieRate == 11)
            bettingButton1.setChecked(true);
        else
            bettingButton2.setChecked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is created but discarded; the inflated casino_settings layout is
        // what this fragment returns.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.casino_settings, container, false);

        colorButton1 = (RadioButton) view.findViewById(R.id.radioButtonColor1);
        colorButton2 = (RadioButton) view.findViewById(R.id.radioButtonColor2);

        colorButton1.setOnClickListener(colorClickListener);
        colorButton2.setOnClickListener(colorClickListener);

        bettingButton1 = (RadioButton) view.findViewById(R.id.radioButtonBetting1);
        bettingButton2 = (RadioButton) view.findViewById(R.id.radioButtonBetting2);

        bettingButton1.setOnClickListener(bettingClickListener);
        bettingButton2.setOnClickListener(bettingClickListener);

        // The adapter is built from the casino loaded in onCreate. The dialog's OK handler later
        // replaces its data fields and notifies it.
        patternAdapter = new BettingPatternAdapter(casino);
        patternRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewBettingPattern);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        patternRecycler.setLayoutManager(layoutManager);
        patternRecycler.setItemAnimator(new DefaultItemAnimator());
        patternRecycler.setAdapter(patternAdapter);

        Button addButton = (Button) view.findViewById(R.id.buttonAddBettingPattern);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onClickAddBettingPattern(v); }
        });

        return view;
    }

    /**
     * Handles every tap inside the add-pattern dialog. Each add case appends an image to a row and
     * a code to the matching list, so view children and list entries stay paired one to one.
     */
    public View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ImageView imageView = new ImageView(getContext());

            // Converts 30dp to pixels for the current screen; at density 2.0 this gives 60 px,
            // truncated to int below.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));

            // The player icon records "G" and the banker icon records "D", and their images follow
            // the casino's color scheme.
            if (v.getId() == R.id.imageViewPlayer) {
                imageView.setImageResource((casino.getColorScheme() == 1) ? R.drawable.tiger : R.drawable.tiger_2);
                mainRow.addView(imageView);
                mainResults.add("G");
            }
            else if (v.getId() == R.id.imageViewBanker) {
                imageView.setImageResource((casino.getColorScheme() == 1) ? R.drawable.dragon : R.drawable.dragon_2);
                mainRow.addView(imageView);
                mainResults.add("D");
            }
            else if (v.getId() == R.id.imageViewTie) {
                imageView.setImageResource(R.drawable.tie);
                mainRow.addView(imageView);
                mainResults.add("T");
            }
            else if (v.getId() == R.id.imageViewBackOne) {
                // The view and the list are trimmed under separate guards, so undo on an empty row
                // does nothing and never calls remove(-1).
                if (mainRow.getChildCount() > 0)
                    mainRow.removeViewAt(mainRow.getChildCount() - 1);
                if (mainResults.size() <= 0)
                    return;
                mainResults.remove(mainResults.size() - 1);
            }
            else if (v.getId() == R.id.imageViewSame1) {
                imageView.setImageResource(R.drawable.same_pic1);
                pattern1Row.addView(imageView);
                pattern1Results.add("D");
            }
            else if (v.getId() == R.id.imageViewDiff1) {
                imageView.setImageResource(R.drawable.diff_pic1);
                pattern1Row.addView(imageView);
                pattern1Results.add("G");
            }
            else if (v.getId() == R.id.imageViewBack1) {
                if (pattern1Row.getChildCount() > 0)
                    pattern1Row.removeViewAt(pattern1Row.getChildCount() - 1);
                if (pattern1Results.size() <= 0)
                    return;
                pattern1Results.remove(pattern1Results.size() - 1);
            }
            else if (v.getId() == R.id.imageViewSame2) {
                imageView.setImageResource(R.drawable.same_pic2);
                pattern2Row.addView(imageView);
                pattern2Results.add("D");
            }
            else if (v.getId() == R.id.imageViewDiff2) {
                imageView.setImageResource(R.drawable.diff_pic2);
                pattern2Row.addView(imageView);
                pattern2Results.add("G");
            }
            else if (v.getId() == R.id.imageViewBack2) {
                if (pattern2Row.getChildCount() > 0)
                    pattern2Row.removeViewAt(pattern2Row.getChildCount() - 1);
                if (pattern2Results.size() <= 0)
                    return;
                pattern2Results.remove(pattern2Results.size() - 1);
            }
            else if (v.getId() == R.id.imageViewSame3) {
                imageView.setImageResource(R.drawable.same_pic3);
                pattern3Row.addView(imageView);
                pattern3Results.add("D");
            }
            else if (v.getId() == R.id.imageViewDiff3) {
                imageView.setImageResource(R.drawable.diff_pic3);
                pattern3Row.addView(imageView);
                pattern3Results.add("G");
            }
            else if (v.getId() == R.id.imageViewBack3) {
                if (pattern3Row.getChildCount() > 0)
                    pattern3Row.removeViewAt(pattern3Row.getChildCount() - 1);
                if (pattern3Results.size() <= 0)
                    return;
                pattern3Results.remove(pattern3Results.size() - 1);
            }
        }
    };

    /**
     * Opens a dialog for building one betting pattern. Fresh lists are created each time, so a
     * reopened dialog starts empty and a cancelled dialog leaves nothing behind.
     */
    public void onClickAddBettingPattern(View v) {
        mainResults = new ArrayList<String>();
        pattern1Results = new ArrayList<String>();
        pattern2Results = new ArrayList<String>();
        pattern3Results = new ArrayList<String>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        // Inflated with a null parent because the builder, not a container, will host this view.
        View view = factory.inflate(R.layout.betting_pattern_add, null);
        ImageView icon;
        icon = (ImageView) view.findViewById(R.id.imageViewPlayer);
        icon.setOnClickListener(resultClickListener);
        icon = (ImageView) view.findViewById(R.id.imageViewBanker);
        icon.setOnClickListener(resultClickListener);

        // Scheme 2 swaps the two main icons to their alternate drawables, matching the images that
        // resultClickListener later adds.
        if (casino.getColorScheme() == 2) {
            icon = (ImageView) view.findViewById(R.id.imageViewPlayer);
            icon.setImageResource(R.drawable.tiger_2);
            icon = (ImageView) view.findViewById(R.id.imageViewBanker);
            icon.setImageResource(R.drawable.dragon_2);
        }

        view.findViewById(R.id.imageViewTie).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewBackOne).setOnClickListener(resultClickListener);

        view.findViewById(R.id.imageViewSame1).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewDiff1).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewBack1).setOnClickListener(resultClickListener);

        view.findViewById(R.id.imageViewSame2).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewDiff2).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewBack2).setOnClickListener(resultClickListener);

        view.findViewById(R.id.imageViewSame3).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewDiff3).setOnClickListener(resultClickListener);
        view.findViewById(R.id.imageViewBack3).setOnClickListener(resultClickListener);

        // The row fields are rebound to this dialog's layouts, so resultClickListener always adds
        // images to the dialog currently open.
        mainRow = (LinearLayout) view.findViewById(R.id.linearLayoutOne);
        pattern1Row = (LinearLayout) view.findViewById(R.id.linearLayoutChina1);
        pattern2Row = (LinearLayout) view.findViewById(R.id.linearLayoutChina2);
        pattern3Row = (LinearLayout) view.findViewById(R.id.linearLayoutChina3);

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String settings;
                // The TreeMap iterates keys in sorted order: aone, china1, china2, china3. Empty
                // lists are left out, so a pattern holds only rows that have taps.
                Map<String, List<String>> patterns = new TreeMap<String, List<String>>();
                if (mainResults != null && mainResults.size() > 0)
                    patterns.put("aone", mainResults);
                if (pattern1Results != null && pattern1Results.size() > 0)
                    patterns.put("china1", pattern1Results);
                if (pattern2Results != null && pattern2Results.size() > 0)
                    patterns.put("china2", pattern2Results);
                if (pattern3Results != null && pattern3Results.size() > 0)
                    patterns.put("china3", pattern3Results);

                // With no pattern entered nothing is added, but the casino is still saved and the list refreshed
                if (patterns.size() > 0) {
                    if (casino.baccaratSetting != null && casino.baccaratSetting.trim().length() != 0)
                        try {
                            JSONObject json = new JSONObject(casino.baccaratSetting);

                            JSONArray jsonArray;
                            try {
                                // A missing key throws JSONException and becomes null. Then, as
                                // with an empty array, a new array is used, and it holds exactly
                                // the one entry added below.
                                jsonArray = (JSONArray) json.get("betting_pattern");
                            } catch (JSONException je) {
                                jsonArray = null;
                            }

                            if (jsonArray == null || jsonArray.length() == 0) {
                                jsonArray = new JSONArray();
                            }

                            // For example, main taps D,G,T plus one "same" in row 1 produce
                            // {"aone":["D","G","T"],"china1":["D"]} as the appended entry.
                            JSONObject bettingJsonObject = new JSONObject();
                            for (String key : patterns.keySet()) {
                                List<String> results = patterns.get(key);
                                JSONArray patternArray = new JSONArray();
                                for (String item : results) {
                                    patternArray.put(item);
                                }
                                bettingJsonObject.put(key, patternArray);
                            }
                            jsonArray.put(bettingJsonObject);

                            // Earlier patterns stay in the array, and every other key in the
                            // setting is kept because the whole object is rewritten.
                            json.put("betting_pattern", jsonArray);

                            settings = json.toString();

                            casino.baccaratSetting = settings;
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    else
                        try {
                            JSONArray jsonArray = new JSONArray();
                            JSONObject bettingJsonObject = new JSONObject();
                            for (String key : patterns.keySet()) {
                                List<String> results = patterns.get(key);
                                JSONArray patternArray = new JSONArray();
                                for (String item : results) {
                                    patternArray.put(item);
                                }
                                bettingJsonObject.put(key, patternArray);
                            }
                            jsonArray.put(bettingJsonObject);

                            // A blank setting yields an object whose only key is betting_pattern.
                            JSONObject json = new JSONObject();
                            json.put("betting_pattern", jsonArray);
                            settings = json.toString();

                            casino.baccaratSetting = settings;
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                }
                // The save runs on every OK, even when nothing was appended or parsing failed.
                DragonTigerDao.getInstance().updateCasinoSetting(casino);

                // The adapter's data is refreshed from the saved casino, and its icons are chosen
                // by the current color scheme so they match the main row's images.
                patternAdapter.game = casino;
                patternAdapter.patterns = casino.getBettingPatterns();
                if (casino.getColorScheme() == 1) {
                    patternAdapter.tigerIcon = R.drawable.tiger;
                    patternAdapter.dragonIcon = R.drawable.dragon;
                } else {
                    patternAdapter.tigerIcon = R.drawable.tiger_2;
                    patternAdapter.dragonIcon = R.drawable.dragon_2;
                }
                patternAdapter.tieIcon = R.drawable.tie;
                // The whole list is redrawn, because the new entry's position is not tracked.
                patternAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(android.R.string.no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
