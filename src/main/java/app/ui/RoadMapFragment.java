/*
 * Turns lists of round results into grids of Android views: a bead road of result series with tie
 * markers, fixed-height plate columns, and a pattern road of booleans. The bead and pattern
 * builders first lay their data into a list of six-cell columns. They then render each column as a
 * vertical LinearLayout inside a horizontal owner, filling empty cells with fixed-size spacers so
 * rows line up. Result icons come from the resource id fields, which start at 0 and must be set by
 * the caller before building. Every view is created from getContext(), so the builders must run
 * while the fragment is attached.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnerex.dragontiger.predictor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.BetSettingsFragment;
import app.model.RoundStats;

public class RoadMapFragment extends BetSettingsFragment {

    /**
     * Drawable ids read when rendering: greenResId for "G", redResId for "D", and blankResId for
     * any other plate value. All start at 0.
     */
    public int bankerResId = 0;
    public int playerResId = 0;
    public int greenResId = 0;
    public int redResId = 0;
    public int blankResId = 0;

    /**
     * Registers the fragment as having menu items, so the host calls its options-menu callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Ties get no cell of their own: each "T" is counted on the non-tie result before it in the
     * same series and shown as an overlay. The method changes the tieCount of the caller's
     * RoundStats objects.
     */
    public LinearLayout buildBeadRoad(List<List<RoundStats>> roundStats) {
        // An empty outer list, or a single empty series, gives an empty horizontal layout.
        if (roundStats.size() == 0 || roundStats.size() == 1 && roundStats.get(0).size() == 0) {
            LinearLayout owner = new LinearLayout(getContext());
            owner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            owner.setOrientation(LinearLayout.HORIZONTAL);
            return owner;
        } else {
            int x, y, index;
            boolean goingDown;
            List<RoundStats> series;

            // Drop ties, counting each one on the result before it
            List<List<RoundStats>> multidimensionalSeries = new ArrayList<>();
            ArrayList<RoundStats> gamesSeries;
            for (int i = 0; i < roundStats.size(); i++) {
                gamesSeries = new ArrayList<>();
                for (RoundStats stats : roundStats.get(i)) {
                    // The count is reset first so that a rebuild over the same objects does not
                    // add to old counts. Ties at the start of a series have no earlier result and
                    // are not counted anywhere.
                    stats.tieCount = 0;
                    if (stats.value.equals("T")) {
                        if (gamesSeries.size() > 0) {
                            gamesSeries.get(gamesSeries.size() - 1).tieCount++;
                        }
                    } else {
                        gamesSeries.add(stats);
                    }
                }
                // A series made only of ties is dropped, so the series after it move one column
                // left. If every series is dropped, the owner ends up empty.
                if (gamesSeries.size() > 0) {
                    multidimensionalSeries.add(gamesSeries);
                }
            }

            // Place each series in columns of six; once it cannot go further down it turns right
            List<List<RoundStats>> statsGrid = new ArrayList<>();
            for (x = 0; x < multidimensionalSeries.size(); x++) {
                series = multidimensionalSeries.get(x);
                // The grid is never shorter than x, because each earlier series added or reused a
                // column. It is longer when an earlier series spilled to the right, and then
                // column x is reused.
                if (statsGrid.size() == x) {
                    statsGrid.add(Arrays.asList(null, null, null, null, null, null));
                }
                y = 0;
                goingDown = true;
                index = x;
                for (int j = 0; j < series.size(); j++) {
                    // A result goes straight down while its row is under 6, its cell is free and
                    // the series has not yet turned. Once the series turns, goingDown stays false
                    // for the rest of it.
                    if (j < 6 && statsGrid.get(index).get(j) == null && goingDown) {
                        statsGrid.get(index).set(j, series.get(j));
                        y = j;
                    } else {
                        if (j == 0) {
                            // If even the top cell is taken by an earlier spill, the series starts
                            // in the first column at or after index whose top cell is free,
                            // appending a column if none is. It then runs right along row 0.
                            for (int k = index; k <= statsGrid.size(); k++) {
                                if (k == statsGrid.size() || statsGrid.get(k).get(0) == null) {
                                    index = k;
                                    break;
                                }
                            }
                        }

                        // After the turn, result j goes j - y columns to the right of the last
                        // downward cell, in row y. Eight results in an empty grid fill rows 0 to 5
                        // of column 0, then row 5 of columns 1 and 2. If the target cell is
                        // already taken, the result is not placed.
                        if (statsGrid.size() == index + (j - y)) {
                            statsGrid.add(Arrays.asList(null, null, null, null, null, null));
                        }
                        if (statsGrid.get(index + (j - y)).get(y) == null) {
                            statsGrid.get(index + (j - y)).set(y, series.get(j));
                        }
                        goingDown = false;
                    }
                }
            }

            LinearLayout owner = new LinearLayout(getContext());
            LinearLayout.LayoutParams ownerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            owner.setLayoutParams(ownerParams);
            owner.setOrientation(LinearLayout.HORIZONTAL);

            // 20 dp is converted to pixels for the screen density, for example 40 px at density
            // 2.0.
            int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
            int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
            for (List<RoundStats> column : statsGrid) {
                if (column == null) continue;
                LinearLayout col = new LinearLayout(getContext());
                LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                col.setLayoutParams(colParams);
                col.setOrientation(LinearLayout.VERTICAL);
                for (RoundStats stats : column) {
                    if (stats != null) {
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        frameLayout.setLayoutParams(flParams);

                        ImageView mainIcon = new ImageView(getContext());
                        mainIcon.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));
                        if (stats.value.equals("G")) {
                            mainIcon.setImageResource(greenResId);
                            frameLayout.addView(mainIcon);
                            col.addView(frameLayout);
                        } else  if (stats.value.equals("D")){
                            mainIcon.setImageResource(redResId);
                            frameLayout.addView(mainIcon);
                            col.addView(frameLayout);
                        }
                        // The tie overlay covers the result icon in the same FrameLayout. One to
                        // four ties each have their own drawable, and five or more share the last
                        // one.
                        if (stats.tieCount > 0) {
                            ImageView tieIcon = new ImageView(getContext());
                            tieIcon.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));
                            if (stats.tieCount == 1) {
                                tieIcon.setImageResource(R.drawable.tie_one_over);
                            } else if (stats.tieCount == 2) {
                                tieIcon.setImageResource(R.drawable.tie_two_over);
                            } else if (stats.tieCount == 3) {
                                tieIcon.setImageResource(R.drawable.tie_three_over);
                            } else if (stats.tieCount == 4) {
                                tieIcon.setImageResource(R.drawable.tie_four_over);
                            } else if (stats.tieCount > 4) {
                                tieIcon.setImageResource(R.drawable.tie_five_over);
                            }
                            frameLayout.addView(tieIcon);
                        }
                    } else {
                        // An empty cell becomes a blank frame the same size as an icon, so the
                        // cells below it keep their row.
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        int padWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
                        int padHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
                        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(padWidth, padHeight));
                        col.addView(frameLayout);
                    }
                }
                owner.addView(col);
            }

            return owner;
        }
    }

    /**
     * Each group of imgCount results forms one vertical LinearLayout, and the groups sit side by
     * side in grid. For example, 14 results with imgCount 6 give columns of 6, 6 and 2. imgCount
     * must be positive, because i % 0 throws ArithmeticException.
     */
    public LinearLayout buildPlateRows(List<RoundStats> stats, int imgCount) {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setOrientation(LinearLayout.HORIZONTAL);
        if (stats == null || stats.size() == 0) {
            return grid;
        } else {
            LinearLayout rowLayout = null;
            ImageView mainIcon = null;
            for (int i = 0; i < stats.size(); i++) {
                RoundStats statObj = stats.get(i);
                if (i%imgCount == 0) {
                    // A finished group is added only when the next one starts. The last group is
                    // added after its final icon.
                    if (i > 0) {
                        grid.addView(rowLayout);
                    }
                    rowLayout = new LinearLayout(getContext());
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rowLayout.setOrientation(LinearLayout.VERTICAL);
                }
                String result = statObj.value;
                mainIcon = new ImageView(getContext());
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getContext().getResources().getDisplayMetrics());
                mainIcon.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                if (result.equals("G")) {
                    mainIcon.setImageResource(greenResId);
                } else if (result.equals("D")) {
                    mainIcon.setImageResource(redResId);
                } else {
                    // Any value other than "G" or "D", ties included, shows the blank drawable.
                    mainIcon.setImageResource(blankResId);
                }
                rowLayout.addView(mainIcon);
                if (i == stats.size() - 1) {
                    grid.addView(rowLayout);
                }
            }
            return grid;
        }
    }

    /**
     * Each inner list is one series of booleans, drawn with mp1 for true and mp2 for false.
     * pictureIndex 1 to 3 picks the drawable pair, and any other value leaves both ids at 0.
     */
    public LinearLayout buildPatternRoad(List<List<Boolean>> plateSeries, int pictureIndex) {
        int mp1 = 0;
        int mp2 = 0;

        // Only a single empty series is checked here. An empty outer list also ends with an empty
        // owner, because the grid loop never runs.
        if (plateSeries.size() == 1 && plateSeries.get(0).size() == 0) {
            LinearLayout owner = new LinearLayout(getContext());
            owner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            owner.setOrientation(LinearLayout.HORIZONTAL);
            return owner;
        } else {
            if (pictureIndex == 1) {
                mp1 = R.drawable.same_pic1;
                mp2 = R.drawable.diff_pic1;
            } else if (pictureIndex == 2) {
                mp1 = R.drawable.same_pic2;
                mp2 = R.drawable.diff_pic2;
            } else if (pictureIndex == 3) {
                mp1 = R.drawable.same_pic3;
                mp2 = R.drawable.diff_pic3;
            }

            // Place each series in columns of six; overflow goes to the lowest free cell of a later column
            List<List<Boolean>> statsGrid = new ArrayList<>();
            for (int i = 0; i < plateSeries.size(); i++) {
                List<Boolean> series = plateSeries.get(i);
                if (statsGrid.size() == i) {
                    statsGrid.add(Arrays.asList(null, null, null, null, null, null));
                }
                int index = i;
                int x = 0;
                for (int x2 = 0; x2 < series.size(); x2++) {
                    // Unlike the bead road, there is no turned flag. A result moves right only
                    // when it is past row 5 or its cell is taken, so a later result can go back
                    // down column index if its cell is free.
                    if (x2 >= 6 || statsGrid.get(index).get(x2) != null) {
                        if (x2 == 0) {
                            // If the top cell is taken by earlier overflow, the series starts at
                            // the first column from index whose top cell is free, appending a
                            // column if needed.
                            for (int k = index; k <= statsGrid.size(); k++) {
                                if (k == statsGrid.size() || statsGrid.get(k).get(0) == null) {
                                    index = k;
                                    break;
                                }
                            }
                        }
                        if (statsGrid.size() == index + (x2 - x)) {
                            statsGrid.add(Arrays.asList(null, null, null, null, null, null));
                        }
                        // Overflow fills the lowest free cell, scanning up from row 5, of the
                        // column x2 - x to the right of the last downward cell. Eight trues in an
                        // empty grid fill rows 0 to 5 of column 0, then row 5 of columns 1 and 2.
                        // A full column leaves the value unplaced.
                        for (int y2 = 5; y2 >= 0; y2--) {
                            if (statsGrid.get(index + (x2 - x)).get(y2) == null) {
                                statsGrid.get(index + (x2 - x)).set(y2, series.get(x2));
                                break;
                            }
                        }
                    } else {
                        statsGrid.get(index).set(x2, series.get(x2));
                        x = x2;
                    }
                }
            }

            LinearLayout owner = new LinearLayout(getContext());
            LinearLayout.LayoutParams ownerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            owner.setLayoutParams(ownerParams);
            owner.setOrientation(LinearLayout.HORIZONTAL);

            int imgW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            int imgH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            for (List<Boolean> column : statsGrid) {
                if (column == null) continue;
                LinearLayout col = new LinearLayout(getContext());
                LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                col.setLayoutParams(colParams);
                col.setOrientation(LinearLayout.VERTICAL);
                for (Boolean stats : column) {
                    if (stats != null) {
                        ImageView mainIcon = new ImageView(getContext());
                        mainIcon.setLayoutParams(new ViewGroup.LayoutParams(imgW, imgH));
                        if (stats) {
                            mainIcon.setImageResource(mp1);
                        } else {
                            mainIcon.setImageResource(mp2);
                        }
                        col.addView(mainIcon);
                    } else {
                        // Empty cells get a 16 dp blank view that matches the icon size, so rows
                        // stay aligned.
                        View gap = new View(getContext());
                        int gapW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                        int gapH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
                        gap.setLayoutParams(new ViewGroup.LayoutParams(gapW, gapH));
                        col.addView(gap);
                    }
                }
                owner.addView(col);
            }

            return owner;
        }
    }

}
